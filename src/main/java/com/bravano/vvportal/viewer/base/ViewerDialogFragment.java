package com.bravano.vvportal.viewer.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The project's dialog base: each short hook stands for one lifecycle method or call of androidx's
 * DialogFragment. It also holds a ViewPager whose scrolls take pagerScroller.duration milliseconds.
 */
public class ViewerDialogFragment extends DialogFragment {
    protected ViewPager viewPager;
    protected PagerScroller pagerScroller;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        b(context);
    }

    protected void b(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        k(savedInstanceState);
    }

    public void k(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        e();
    }

    public void e() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        d();
    }

    public void d() {
        super.onDetach();
    }

    public FragmentActivity o() {
        return getActivity();
    }

    public Dialog b() {
        return getDialog();
    }

    public void a() {
        dismiss();
    }

    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    public Resources p() {
        return getResources();
    }

    public FragmentManager r() {
        return getChildFragmentManager();
    }

    /** Puts pagerScroller into viewPager, so that every scroll takes its duration. */
    protected void initPager() {
        pagerScroller = new PagerScroller(getContext());
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, pagerScroller);
        } catch (ReflectiveOperationException e) {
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
