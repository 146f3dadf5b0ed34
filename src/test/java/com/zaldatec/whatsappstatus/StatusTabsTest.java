/*
 * Checks the PHOTO and VIDEO tabs over one fixed status folder: what each lists, the empty view,
 * saving a copy, sharing by long press and opening the viewer or player by tap.
 */
package com.zaldatec.whatsappstatus;

import static com.zaldatec.whatsappstatus.TestSupport.STATUSES;
import static com.zaldatec.whatsappstatus.TestSupport.names;
import static com.zaldatec.whatsappstatus.TestSupport.row;
import static com.zaldatec.whatsappstatus.TestSupport.statuses;
import static com.zaldatec.whatsappstatus.TestSupport.tab;
import static com.zaldatec.whatsappstatus.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Two photos, one video and two files the loader skips: .nomedia and a .png, which isn't a
        // .jpg.
        TestSupport.clearFolders();
        write(STATUSES, "a.jpg");
        write(STATUSES, "b.jpg");
        write(STATUSES, "c.mp4");
        write(STATUSES, ".nomedia");
        write(STATUSES, "d.png");
        activity = TestSupport.startMain();
    }

    @Test
    public void photoAndVideoTabsListTheirStatusesOnly() throws Exception {
        Fragment photos = tab(activity, 0);
        assertEquals(2, names(photos).size());
        // containsAll rather than list equality, as listFiles returns the folder in no fixed
        // order.
        assertTrue(names(photos).containsAll(List.of("a.jpg", "b.jpg")));
        assertNotNull(statuses(photos).get(0).getThumbnail());
        assertEquals(View.VISIBLE, row(photos, "a.jpg").getVisibility());
        // Only the .mp4 reaches the VIDEO tab.
        assertEquals(List.of("c.mp4"), names(tab(activity, 1)));
        // With entries listed, the empty view is hidden.
        assertEquals(View.GONE, photos.getView().findViewById(R.id.ll_no_status).getVisibility());
    }

    @Test
    public void missingOrEmptyFolderShowsTheEmptyView() throws Exception {
        // Clearing after setUp removes the folder, so the first start exercises the failed
        // listing.
        TestSupport.clearFolders();
        MainActivity missing = TestSupport.startMain();
        assertEquals(View.VISIBLE, tab(missing, 0).getView().findViewById(R.id.ll_no_status).getVisibility());
        // A folder holding only .nomedia lists fine but yields no entries, so the VIDEO tab shows
        // the empty view too.
        write(STATUSES, ".nomedia");
        MainActivity empty = TestSupport.startMain();
        assertEquals(View.VISIBLE, tab(empty, 1).getView().findViewById(R.id.ll_no_status).getVisibility());
    }

    @Test
    public void saveButtonCopiesTheStatus() throws Exception {
        // The save button copies into the saved folder, shows the success toast and asks the media
        // scanner to scan the copy, whose path ends in the saved folder's name.
        row(tab(activity, 1), "c.mp4").findViewById(R.id.ibSaveToGallery).performClick();
        File copy = new File(TestSupport.SAVED, "c.mp4");
        assertTrue(copy.exists());
        assertEquals(activity.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith("/Status WhatsApp/c.mp4"));
    }

    @Test
    public void saveOfAStatusThatIsGoneFails() throws Exception {
        // The row is fetched while the file exists; deleting it afterwards makes the copy fail
        // with no scan broadcast.
        View row = row(tab(activity, 1), "c.mp4");
        new File(STATUSES, "c.mp4").delete();
        row.findViewById(R.id.ibSaveToGallery).performClick();
        assertFalse(new File(TestSupport.SAVED, "c.mp4").exists());
        assertEquals(activity.getString(R.string.failed_to_save_to_gallery), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void longPressSharesTheStatus() throws Exception {
        row(tab(activity, 0), "b.jpg").performLongClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(FileUriHelper.getUri(activity, new File(STATUSES, "b.jpg"), new Intent()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void tapOpensTheViewerOrThePlayer() throws Exception {
        Fragment photos = tab(activity, 0);
        // Going to SAVED and back before the tap checks the PHOTO list after the page comes into
        // view again.
        tab(activity, 2);
        tab(activity, 0);
        row(photos, "b.jpg").performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenStatusActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(names(photos), viewer.getStringArrayListExtra("STATUS_LIST"));
        // The sent position must point at b.jpg in the PHOTO tab's list.
        assertEquals("b.jpg", names(photos).get(viewer.getIntExtra("STATUS_POSITION", -1)));
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(viewer.getBooleanExtra("SAVED_STATUS", true));

        row(tab(activity, 1), "c.mp4").performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlayerActivity.class.getName(), player.getComponent().getClassName());
        // Only the name is checked here; MyPlayerActivityTest checks which folder the player uses.
        assertEquals("c.mp4", player.getStringExtra("STATUS_NAME"));
    }
}
