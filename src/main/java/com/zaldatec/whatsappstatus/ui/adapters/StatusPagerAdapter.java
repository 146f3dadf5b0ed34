/*
 * Supplies the three top-level tabs (photos, videos and saved) as fragments created together with
 * the adapter. getItem and getPageTitle map the same positions 0 to 2, and getCount fixes the tab
 * count at 3. FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
 * for a tab, so fragments restored from saved state can be used instead of these instances.
 */
package com.zaldatec.whatsappstatus.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaldatec.whatsappstatus.ui.fragments.PhotoFragment;
import com.zaldatec.whatsappstatus.ui.fragments.SavedFragment;
import com.zaldatec.whatsappstatus.ui.fragments.VideoFragment;

public class StatusPagerAdapter extends FragmentPagerAdapter {
    private final PhotoFragment photoFragment = new PhotoFragment();
    private final VideoFragment videoFragment = new VideoFragment();
    private final SavedFragment savedFragment = new SavedFragment();

    public StatusPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null only for a position outside 0 to 2, which getCount keeps the pager from
        // requesting.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = photoFragment;
                break;
            case 1:
                fragment = videoFragment;
                break;
            case 2:
                fragment = savedFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 gets an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = "PHOTO";
                break;
            case 1:
                title = "VIDEO";
                break;
            case 2:
                title = "SAVED";
                break;
        }
        return title;
    }
}
