package com.zaldatec.whatsappstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldatec.whatsappstatus.model.StatusFile;
import com.zaldatec.whatsappstatus.ui.activities.MainActivity;
import com.zaldatec.whatsappstatus.ui.fragments.SaveDirectory;
import com.zaldatec.whatsappstatus.ui.fragments.SavedStatusesFragment;
import com.zaldatec.whatsappstatus.utils.helpers.FileUriHelper;
import com.zaldatec.whatsappstatus.utils.helpers.PhotoStatusLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as a user reaches it. The status and saved folders are fixed for the whole run.
 */
public class TestSupport {
    public static final String STATUSES = PhotoStatusLoader.statusDirectory;
    public static final String SAVED = SaveDirectory.STATUS_DIRECTORY;

    static {
        // Robolectric gives each test a new external storage folder, but the folders above and
        // FileProvider's roots are fixed once per run: fix the roots in the same test.
        FileUriHelper.getUri(RuntimeEnvironment.getApplication(), new File(STATUSES), new Intent());
    }

    public static void clearFolders() {
        for (String folder : new String[]{STATUSES, SAVED}) {
            File[] files = new File(folder).listFiles();
            if (files != null)
                for (File file : files) file.delete();
            new File(folder).delete();
        }
    }

    /** A .jpg gets a real image; any other file stays empty. */
    public static File write(String folder, String name) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (name.endsWith(".jpg"))
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until every loading dialog is closed. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean loading = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                loading |= dialog.isShowing();
            if (!loading) return;
            Thread.sleep(10);
        }
        throw new AssertionError("statuses never loaded");
    }

    public static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        settle();
        return activity;
    }

    /** Swipes to the tab and returns its fragment once it has loaded. */
    public static Fragment tab(MainActivity activity, int position) throws InterruptedException {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(position, false);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    public static List<StatusFile> statuses(Fragment tab) {
        return tab instanceof SaveDirectory ? ((SaveDirectory) tab).getStatuses()
                : ((SavedStatusesFragment) tab).getStatuses();
    }

    public static List<String> names(Fragment tab) {
        List<String> names = new ArrayList<>();
        for (StatusFile status : statuses(tab))
            names.add(status.getLabel());
        return names;
    }

    /** The grid row that shows the status with this name. */
    public static View row(Fragment tab, String name) {
        List<StatusFile> statuses = statuses(tab);
        for (int i = 0; i < statuses.size(); i++) {
            if (statuses.get(i).getLabel().equals(name)) {
                RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.rvStatuses);
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
