/*
 * A full-screen dialog with three tabs (0 menu, 1 thumbnail, 2 bookmark) over a ViewPager whose
 * pages come from MenuPagerAdapter. Tab taps call switchTab, which restyles the tabs and jumps the
 * pager with a zero scroller duration; the resulting onPageSelected, and any swipe, restores a 400
 * ms duration, records currentTab and stores it in ViewerPreferences. The stored tab is read back
 * on the next onCreateView, and a recreated dialog restores the tab from its saved state in
 * onActivityCreated. Dismissing the dialog notifies BookActivity through onMenuDismissed.
 */
package com.bravano.vvportal.viewer.pdf.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.pdf.BookActivity;
import com.bravano.vvportal.prefs.ViewerPreferences;
import com.bravano.vvportal.util.DialogUtil;
import com.bravano.vvportal.viewer.base.ViewerDialogFragment;

public class PdfMenuDialogFragment extends ViewerDialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private MenuPagerAdapter pagerAdapter;

    private View menuReturnButton;
    private TextView bookmarkTab;
    private TextView menuTab;
    private TextView thumbnailTab;

    /**
     * Index of the tab shown, from 0 to 2; the same value is the pager position.
     */
    private int currentTab;

    private BookActivity activity;

    public static PdfMenuDialogFragment newInstance() {
        return new PdfMenuDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogUtil.setFullscreen(getDialog(), true);
        View rootView = inflater.inflate(R.layout.viewer_fragment_menu, container, false);
        // Starts from the tab stored by onPageSelected, calling ViewerPreferences.getMenuTab with
        // 1.
        currentTab = ViewerPreferences.getMenuTab(1);

        // Order matters: views must be bound before listeners are attached, and the tab styling
        // reads currentTab before the pager is built at that same item.
        bindViews(rootView);
        bindListeners();
        setupInitialTab();

        return rootView;
    }

    private void bindListeners() {
        menuReturnButton.setOnClickListener(this);
        thumbnailTab.setOnClickListener(this);
        menuTab.setOnClickListener(this);
        bookmarkTab.setOnClickListener(this);
        // viewPager and pagerScroller are fields inherited from ViewerDialogFragment; bindViews
        // assigns viewPager.
        viewPager.addOnPageChangeListener(this);
    }

    private void setupInitialTab() {
        selectTab(currentTab);
        setupPager();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (BookActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    private void bindViews(View rootView) {
        menuReturnButton = rootView.findViewById(R.id.btn_menu_return);
        bookmarkTab = (TextView) rootView.findViewById(R.id.btn_menu_bookmark);
        menuTab = (TextView) rootView.findViewById(R.id.btn_menu_menu);
        thumbnailTab = (TextView) rootView.findViewById(R.id.btn_menu_thumbnail);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_menu);
    }

    private void setupPager() {
        super.initPager();

        pagerAdapter = new MenuPagerAdapter(getChildFragmentManager());
        // The adapter uses the child fragment manager, so its pages belong to this dialog
        // fragment.
        super.setPagerAdapter(pagerAdapter, currentTab);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Window size and slide animation are applied in onStart, once the dialog and its window
        // exist.
        DialogUtil.setWindowSize(dialog, getResources());

        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.window_anim_slide_left);
    }

    @Override
    public void onClick(View v) {
        // Disables the tapped view until the clickable_time resource delay elapses, so rapid
        // repeated taps are not handled twice.
        v.setClickable(false);

        switch (v.getId()) {
            case R.id.btn_menu_return:
                dismiss();
                break;
            case R.id.btn_menu_thumbnail:
                switchTab(1);
                break;
            case R.id.btn_menu_bookmark:
                switchTab(2);
                break;
            case R.id.btn_menu_menu:
                switchTab(0);
                break;
        }

        startClickDelay(v);
    }

    private void startClickDelay(final View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, getResources().getInteger(R.integer.clickable_time));
    }

    /**
     * Tapping the tab already shown does nothing. Otherwise the styling and pager change here, and
     * currentTab is updated later by onPageSelected.
     */
    private void switchTab(int targetTab) {
        if (currentTab != targetTab) {
            selectTab(targetTab);
            setPagerItem(targetTab);
        }
    }

    /**
     * Exactly one tab gets the selected background and white text; values outside 0 to 2 leave the
     * styling unchanged.
     */
    private void selectTab(int i) {

        Resources res = getResources();
        switch (i) {
            case 0:
                updateBookmarkTabStyle(res, false);
                updateThumbnailTabStyle(res, false);
                updateMenuTabStyle(res, true);
                break;
            case 1:
                updateBookmarkTabStyle(res, false);
                updateThumbnailTabStyle(res, true);
                updateMenuTabStyle(res, false);
                break;
            case 2:
                updateBookmarkTabStyle(res, true);
                updateThumbnailTabStyle(res, false);
                updateMenuTabStyle(res, false);
                break;
        }
    }

    private void updateBookmarkTabStyle(Resources res, boolean isCurrentBookmark) {
        if (isCurrentBookmark) {
            bookmarkTab.setBackground(res.getDrawable(R.drawable.viewer_bg_corner_menu_bookmark_selected));
            bookmarkTab.setTextColor(res.getColor(R.color.white));
        } else {
            bookmarkTab.setBackground(res.getDrawable(R.drawable.viewer_bg_corner_menu_bookmark));
            bookmarkTab.setTextColor(res.getColor(R.color.bottom_grey_selected));
        }
    }

    private void updateThumbnailTabStyle(Resources res, boolean isCurrentThumb) {
        if (isCurrentThumb) {
            thumbnailTab.setBackground(res.getDrawable(R.drawable.viewer_bg_corner_menu_thumbnail_selected));
            thumbnailTab.setTextColor(res.getColor(R.color.white));
        } else {
            thumbnailTab.setBackground(res.getDrawable(R.drawable.viewer_bg_corner_menu_thumbnail));
            thumbnailTab.setTextColor(res.getColor(R.color.bottom_grey_selected));
        }
    }

    private void updateMenuTabStyle(Resources res, boolean isCurrentContent) {
        if (isCurrentContent) {
            menuTab.setBackground(res.getDrawable(R.drawable.viewer_bg_corner_menu_menu_selected));
            menuTab.setTextColor(res.getColor(R.color.white));
        } else {
            menuTab.setBackground(res.getDrawable(R.drawable.viewer_bg_corner_menu_menu));
            menuTab.setTextColor(res.getColor(R.color.bottom_grey_selected));
        }
    }

    private void setPagerItem(int position) {
        //force change page
        pagerScroller.duration = 0;
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only on recreation; a fresh dialog keeps the tab read from ViewerPreferences.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("KEY_CURRENT_PAGE");
            viewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_CURRENT_PAGE", currentTab);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        //tab加亮
        pagerScroller.duration = 400;
        switch (i) {
            case 1:
                selectTab(1);
                currentTab = 1;
                break;
            case 2:
                selectTab(2);
                currentTab = 2;
                break;
            case 0:
                selectTab(0);
                currentTab = 0;
                break;
        }
        //保存当前显示
        ViewerPreferences.setMenuTab(currentTab);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // activity is cleared in onDetach, so this relies on dismissal happening while the dialog
        // is still attached.
        activity.onMenuDismissed();
    }
}
