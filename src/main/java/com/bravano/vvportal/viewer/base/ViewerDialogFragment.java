/*
 * Lets dialog subclasses give their ViewPager a fixed scroll time. After viewPager is set,
 * initPager swaps the pager's private scroller for a PagerScroller by reflection. setPagerAdapter
 * then fills the pager and picks the first item to show.
 */
package com.bravano.vvportal.viewer.base;

import android.content.Context;
import android.widget.Scroller;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The project's dialog base. It holds a ViewPager whose scrolls take pagerScroller.duration
 * milliseconds.
 */
public class ViewerDialogFragment extends DialogFragment {
    protected ViewPager viewPager;
    protected PagerScroller pagerScroller;

    /** Puts pagerScroller into viewPager, so that every scroll takes its duration. */
    protected void initPager() {
        pagerScroller = new PagerScroller(getContext());
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, pagerScroller);
        } catch (ReflectiveOperationException e) {
            // A missing field or blocked access fails loudly here instead of leaving the pager on
            // its own scroll speed.
            throw new IllegalStateException(e);
        }
    }

    protected void setPagerAdapter(PagerAdapter adapter, int item) {
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(item);
    }

    public static class PagerScroller extends Scroller {
        public int duration = 400;

        public PagerScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
