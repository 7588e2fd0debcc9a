/*
 * Supplies a fresh fragment for each tab position; any position past 1 falls through to the
 * bookmarks tab.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** The PDF menu's tabs: 0 contents, 1 thumbnails, 2 bookmarks. */
public class MenuPagerAdapter extends FragmentPagerAdapter {

    public MenuPagerAdapter(FragmentManager fm) {
        // Only the visible tab is resumed; pages the pager keeps beside it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PageMenuFragment.newInstance(false);
            case 1:
                return PageMenuFragment.newInstance(true);
            default:
                return BookmarkMenuFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // This must stay equal to the number of positions getItem handles.
        return 3;
    }
}
