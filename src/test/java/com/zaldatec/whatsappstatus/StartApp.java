package com.zaldatec.whatsappstatus;

import android.support.v4.view.ViewPager;

import com.zaldatec.whatsappstatus.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app in its host, Robolectric, as the README says: copies the files of the folder
 * named by -Dstatuses into the emulated phone's WhatsApp status folder, where WhatsApp puts them
 * on a phone, starts MainActivity and prints what each tab lists. Left out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        new File(TestSupport.STATUSES).mkdirs();
        for (File file : new File(System.getProperty("statuses")).listFiles()) {
            if (file.isFile())
                Files.copy(file.toPath(), new File(TestSupport.STATUSES, file.getName()).toPath());
        }
        MainActivity activity = TestSupport.startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++)
            System.out.println(pager.getAdapter().getPageTitle(i) + ": " + TestSupport.names(TestSupport.tab(activity, i)));
    }
}
