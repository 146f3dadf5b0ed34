/*
 * Checks that tapping a video in the VIDEO or SAVED tab leads to a player set on the right file
 * and started: the status folder's copy from the VIDEO tab, the saved copy from the SAVED tab.
 */
package com.zaldatec.whatsappstatus;

import static com.zaldatec.whatsappstatus.TestSupport.SAVED;
import static com.zaldatec.whatsappstatus.TestSupport.STATUSES;
import static com.zaldatec.whatsappstatus.TestSupport.row;
import static com.zaldatec.whatsappstatus.TestSupport.tab;
import static com.zaldatec.whatsappstatus.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.VideoView;

import com.zaldatec.whatsappstatus.ui.activities.MainActivity;
import com.zaldatec.whatsappstatus.ui.activities.MyPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyPlayerActivityTest {
    @Before
    public void setUp() {
        TestSupport.clearFolders();
    }

    /** Taps the video's row in the tab and starts the player as the tap asks. */
    private static ShadowVideoView play(int tab, String name) throws Exception {
        MainActivity activity = TestSupport.startMain();
        row(tab(activity, tab), name).performClick();
        // Robolectric records but doesn't launch the tap's intent, so the player is built from
        // that intent by hand.
        MyPlayerActivity player = Robolectric.buildActivity(MyPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The player's only content child is its VideoView, whose shadow records the path and the
        // last call.
        return shadowOf((VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void videoTabTapPlaysTheStatus() throws Exception {
        write(STATUSES, "c.mp4");
        ShadowVideoView video = play(1, "c.mp4");
        assertEquals(new File(STATUSES, "c.mp4").getPath(), video.getVideoPath());
        // START means start() was the last playback call the VideoView received.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void savedTabTapPlaysTheSavedCopy() throws Exception {
        write(SAVED, "v.mp4");
        // Only the saved folder has v.mp4, so a matching path proves the saved flag chose the
        // folder.
        ShadowVideoView video = play(2, "v.mp4");
        assertEquals(new File(SAVED, "v.mp4").getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
