/*
 * Starts the photo viewer with the extras a tap sends and checks what its page buttons do: the
 * opening page, share through a chooser, sending straight to WhatsApp, saving a copy, and which
 * file each acts on in saved mode.
 */
package com.zaldatec.whatsappstatus;

import static com.zaldatec.whatsappstatus.TestSupport.SAVED;
import static com.zaldatec.whatsappstatus.TestSupport.STATUSES;
import static com.zaldatec.whatsappstatus.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldatec.whatsappstatus.ui.activities.FullScreenStatusActivity;
import com.zaldatec.whatsappstatus.utils.helpers.FileUriHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenStatusActivityTest {
    private FullScreenStatusActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        // Removes both folders so each test starts with no status or saved files.
        TestSupport.clearFolders();
    }

    /** Starts the viewer as a tap does; the first page is the one shown. */
    private void open(boolean saved, int position, String... names) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenStatusActivity.class)
                .putStringArrayListExtra("STATUS_LIST", new ArrayList<>(List.of(names)))
                .putExtra("STATUS_POSITION", position)
                .putExtra("SAVED_STATUS", saved);
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs any work posted meanwhile.
        activity = Robolectric.buildActivity(FullScreenStatusActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity sets its pager as the content view, so it is the content frame's only
        // child.
        pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent click(int buttonId) {
        // Clicks within the pager's first child, which is the shown page here, since every test
        // that clicks opens one photo at index 0.
        pager.getChildAt(0).findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensAtTheTappedPhoto() throws Exception {
        write(STATUSES, "a.jpg");
        write(STATUSES, "b.jpg");
        open(false, 1, "a.jpg", "b.jpg");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Both pages have views because the pager keeps the page next to the shown one built.
        for (int i = 0; i < 2; i++)
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.imgDisplay)).getDrawable());
    }

    @Test
    public void shareSendsTheShownFile() throws Exception {
        File photo = write(STATUSES, "a.jpg");
        open(false, 0, "a.jpg");
        // Share starts a chooser; the ACTION_SEND it wraps is read from EXTRA_INTENT.
        Intent send = click(R.id.iv_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The expected Uri is made the same way the app makes it; the fresh Intent only takes the
        // read grant.
        assertEquals(FileUriHelper.getUri(activity, photo, new Intent()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whatsAppSendsTheShownFileToWhatsApp() throws Exception {
        File photo = write(STATUSES, "a.jpg");
        open(false, 0, "a.jpg");
        Intent send = click(R.id.iv_whatsapp);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Unlike share, this intent goes straight to the WhatsApp package with no chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(FileUriHelper.getUri(activity, photo, new Intent()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveCopiesTheStatusAndIsHiddenInSavedMode() throws Exception {
        write(STATUSES, "a.jpg");
        open(false, 0, "a.jpg");
        click(R.id.iv_save);
        assertTrue(new File(SAVED, "a.jpg").exists());
        assertEquals(activity.getString(R.string.saved_to_gallery), ShadowToast.getTextOfLatestToast());
        // The copy is announced to the media scanner as the first broadcast of the test.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // Reopening in saved mode replaces activity and pager; there the save button is hidden,
        // not removed.
        open(true, 0, "a.jpg");
        assertEquals(ViewGroup.INVISIBLE, pager.getChildAt(0).findViewById(R.id.iv_save).getVisibility());
    }

    @Test
    public void saveOfAStatusThatIsGoneFails() throws Exception {
        File photo = write(STATUSES, "a.jpg");
        open(false, 0, "a.jpg");
        // The file goes after the page is built, so the button still shows but the copy has
        // nothing to read.
        photo.delete();
        click(R.id.iv_save);
        assertFalse(new File(SAVED, "a.jpg").exists());
        assertEquals(activity.getString(R.string.failed_to_save_to_gallery), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void savedModeSharesTheSavedFileAfterTheOriginalIsGone() throws Exception {
        // Only the saved folder holds s.jpg, so both buttons must resolve the name against it.
        File saved = write(SAVED, "s.jpg");
        open(true, 0, "s.jpg");
        Intent share = click(R.id.iv_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(FileUriHelper.getUri(activity, saved, new Intent()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(FileUriHelper.getUri(activity, saved, new Intent()), click(R.id.iv_whatsapp).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
