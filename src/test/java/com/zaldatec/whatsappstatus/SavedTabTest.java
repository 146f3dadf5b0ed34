/*
 * Drives the SAVED tab as a user does: saving from the VIDEO tab fills it, taps open the viewer or
 * player in saved mode, a long press shares the saved file, and a missing or empty folder shows
 * the empty view.
 */
package com.zaldatec.whatsappstatus;

import static com.zaldatec.whatsappstatus.TestSupport.SAVED;
import static com.zaldatec.whatsappstatus.TestSupport.STATUSES;
import static com.zaldatec.whatsappstatus.TestSupport.row;
import static com.zaldatec.whatsappstatus.TestSupport.statuses;
import static com.zaldatec.whatsappstatus.TestSupport.tab;
import static com.zaldatec.whatsappstatus.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zaldatec.whatsappstatus.ui.activities.FullScreenStatusActivity;
import com.zaldatec.whatsappstatus.ui.activities.MainActivity;
import com.zaldatec.whatsappstatus.ui.activities.MyPlayerActivity;
import com.zaldatec.whatsappstatus.utils.helpers.FileUriHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedTabTest {
    @Before
    public void setUp() {
        TestSupport.clearFolders();
    }

    /**
     * The save button slot of a saved row; in this tab the test expects it shown only on videos.
     */
    private static View mark(Fragment tab, String name) {
        return row(tab, name).findViewById(R.id.ibSaveToGallery);
    }

    @Test
    public void listsSavedPhotosThenVideosWithTheVideoMark() throws Exception {
        write(STATUSES, "c.mp4");
        write(SAVED, "a.jpg");
        MainActivity activity = TestSupport.startMain();
        // Saving from the VIDEO tab puts c.mp4 beside the a.jpg written directly; tab(2) then
        // brings the page into view, which reloads the folder.
        row(tab(activity, 1), "c.mp4").findViewById(R.id.ibSaveToGallery).performClick();
        Fragment saved = tab(activity, 2);
        assertEquals(2, statuses(saved).size());
        // The photo is first because the loader puts photos ahead of videos, whatever order the
        // folder lists them in.
        assertEquals("a.jpg", statuses(saved).get(0).getLabel());
        assertNotNull(statuses(saved).get(0).getThumbnail());
        assertEquals(View.GONE, mark(saved, "a.jpg").getVisibility());
        assertEquals(View.VISIBLE, mark(saved, "c.mp4").getVisibility());
    }

    @Test
    public void missingOrEmptyFolderShowsTheEmptyView() throws Exception {
        // After clearFolders the saved folder doesn't exist, so its listing fails and the failure
        // path shows the empty view.
        Fragment missing = tab(TestSupport.startMain(), 2);
        assertEquals(View.VISIBLE, missing.getView().findViewById(R.id.ll_no_status).getVisibility());
        // An existing but empty folder takes the success path and shows the empty view for an
        // empty list.
        new File(SAVED).mkdirs();
        Fragment empty = tab(TestSupport.startMain(), 2);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.ll_no_status).getVisibility());
    }

    @Test
    public void tapOpensTheViewerOrThePlayerInSavedMode() throws Exception {
        write(SAVED, "a.jpg");
        write(SAVED, "b.jpg");
        write(SAVED, "v.mp4");
        MainActivity activity = TestSupport.startMain();
        Fragment saved = tab(activity, 2);
        row(saved, "b.jpg").performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenStatusActivity.class.getName(), viewer.getComponent().getClassName());
        List<String> photos = viewer.getStringArrayListExtra("STATUS_LIST");
        // The viewer gets only the two photos; the video is left out of its list.
        assertEquals(2, photos.size());
        // The sent position must pick out the tapped photo in that list.
        assertEquals("b.jpg", photos.get(viewer.getIntExtra("STATUS_POSITION", -1)));
        assertTrue(viewer.getBooleanExtra("SAVED_STATUS", false));

        row(saved, "v.mp4").performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v.mp4", player.getStringExtra("STATUS_NAME"));
        // The player also gets the saved flag, so it will read v.mp4 from the saved folder.
        assertTrue(player.getBooleanExtra("SAVED_STATUS", false));
    }

    @Test
    public void longPressSharesTheSavedFile() throws Exception {
        File video = write(SAVED, "v.mp4");
        MainActivity activity = TestSupport.startMain();
        row(tab(activity, 2), "v.mp4").performLongClick();
        // A long press starts a chooser; the wrapped ACTION_SEND carries the saved file with type
        // video/mp4.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(FileUriHelper.getUri(activity, video, new Intent()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
