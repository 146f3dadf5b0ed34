/*
 * Checks that the main screen's pager holds three tabs titled PHOTO, VIDEO and SAVED in that
 * order; the other tests pass these indexes to TestSupport.tab, so tab 1 is the video tab and tab
 * 2 the saved one.
 */
package com.zaldatec.whatsappstatus;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.zaldatec.whatsappstatus.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestSupport.clearFolders();
    }

    @Test
    public void opensOnThreeTabs() throws Exception {
        MainActivity activity = TestSupport.startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("PHOTO", pager.getAdapter().getPageTitle(0));
        assertEquals("VIDEO", pager.getAdapter().getPageTitle(1));
        assertEquals("SAVED", pager.getAdapter().getPageTitle(2));
    }
}
