/*
 * Provides the two pages of a ViewPager2: a local FavouriteFragment at position 0 and a
 * FavouriteCloudFragment at position 1. Tab titles are looked up by resource name through the main
 * activity's language utilities.
 */
package com.nortazo.ttdn.ui.favourite.page;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.nortazo.ttdn.MainActivity;
import com.nortazo.ttdn.ui.favourite.cloud.FavouriteCloudFragment;
import com.nortazo.ttdn.ui.favourite.local.FavouriteFragment;

public class PagerAdapter extends FragmentStateAdapter {
    /**
     * The page count is taken from this array, so a new entry also needs a case in createFragment.
     */
    private static String[] titles = new String[]{
            "title_tab_history_local",
            "title_tab_history_cloud",
    };

    public PagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new FavouriteFragment();
            case 1:
                return new FavouriteCloudFragment();
            // Any position other than 0 or 1 falls back to the local fragment.
            default:
                return new FavouriteFragment();
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public String getTitle(int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName(titles[position]);
    }
}
