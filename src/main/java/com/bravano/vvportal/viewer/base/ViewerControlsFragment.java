/*
 * Shared base for the viewer's on-screen controls: a header bar, a footer bar, a floating switch
 * button and an audio info bar, all shown and hidden by sliding translationY animations. A Handler
 * built in onAttach receives three delayed messages that auto-hide the audio bar, the switch
 * button and the toolbar; each show method removes its pending message before posting a new one,
 * so repeated calls restart the countdown. Subclasses must call bindViews, set viewerParams and
 * then call setupClickListeners, and they supply onFooterMenuClicked and shouldKeepToolbarVisible.
 * viewerParams.toolbarVisible and toolbarPinned are the shared state that decides what the timers
 * may hide.
 */
package com.bravano.vvportal.viewer.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.BaseFragment;
import com.bravano.vvportal.activity.ViewerActivity;
import com.bravano.vvportal.config.AppConfig;
import com.bravano.vvportal.util.SystemUiUtil;
import com.bravano.vvportal.viewer.ViewerParams;

public abstract class ViewerControlsFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    protected ImageButton switchToolButton;
    protected ImageButton searchButton;
    protected ImageButton quitButton;
    protected ImageButton loginButton;
    protected ImageButton buyButton;
    protected RelativeLayout headerBar;
    protected RelativeLayout footerBar;
    protected ImageButton footerMenuButton;
    protected ImageButton bookmarkButton;
    protected ImageButton shareButton;
    protected RelativeLayout audioInfoBar;
    protected TextView pageNumberView;
    protected TextView bookNameView;
    protected ViewerControlsListener listener;
    protected Handler handler;
    public String volleyTag;
    protected ViewerActivity viewerActivity;
    protected ViewerParams viewerParams;
    /**
     * The three message codes are the what values handled by ControlsMessageCallback; the delays
     * below are in milliseconds. The toolbar delay (5500) is longer than the switch button delay
     * (5000).
     */
    protected final int msgHideAudioInfo = 1;
    protected final int msgHideSwitchButton = 2;
    protected final int msgHideToolbar = 3;
    protected final long animDuration = 200;
    private final long audioInfoHideDelay = 3000;
    private final long audioInfoSlideDuration = 500;
    private final long switchButtonHideDelay = 5000;
    private final long toolbarHideDelay = 5500;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewerActivity = (ViewerActivity) getActivity();
        // The callback runs on the thread whose Looper the no-Looper Handler constructor picks up,
        // which in onAttach is the main thread, so it may touch views.
        handler = new Handler(new ControlsMessageCallback());
    }

    /**
     * Must run before setupClickListeners or any show/hide method, since all of them dereference
     * these fields.
     */
    protected void bindViews(View rootView) {
        switchToolButton = (ImageButton) rootView.findViewById(R.id.btn_switch_tool);
        searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);
        quitButton = (ImageButton) rootView.findViewById(R.id.btn_quit);
        loginButton = (ImageButton) rootView.findViewById(R.id.btn_login);
        buyButton = (ImageButton) rootView.findViewById(R.id.btn_buy);
        headerBar = (RelativeLayout) rootView.findViewById(R.id.rl_header_bar);
        footerBar = (RelativeLayout) rootView.findViewById(R.id.rl_footer_bar);
        footerMenuButton = (ImageButton) rootView.findViewById(R.id.btn_footer_menu);
        bookmarkButton = (ImageButton) rootView.findViewById(R.id.btn_book_mark);
        shareButton = (ImageButton) rootView.findViewById(R.id.btn_share);
        audioInfoBar = (RelativeLayout) rootView.findViewById(R.id.rl_audio_download_info);
        pageNumberView = (TextView) rootView.findViewById(R.id.pageNumber);
        bookNameView = (TextView) rootView.findViewById(R.id.bookName);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupClickListeners() {
        // Touches on the bars go to onTouch, which consumes them so they don't reach the page
        // views underneath.
        footerBar.setOnTouchListener(this);
        headerBar.setOnTouchListener(this);
        quitButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        switchToolButton.setOnClickListener(this);
        footerMenuButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);

        // Share stays available only when none of the three AppConfig checks disables it;
        // otherwise the button is removed from layout and gets no listener.
        if (!AppConfig.isShareDisabledByChannel() && !AppConfig.isShareDisabledByEdition()
                && !AppConfig.isShareDisabledByPlatform()) {
            if (shareButton.getVisibility() != View.VISIBLE) {
                shareButton.setVisibility(View.VISIBLE);
            }
            shareButton.setOnClickListener(this);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        // Login and buy are wired only in trial mode with the matching book.chargeType (2 for
        // login, 3 for buy); in every other case the button is set GONE.
        if (viewerParams.isTrial && viewerParams.book.chargeType == 2) {
            loginButton.setOnClickListener(this);
        } else {
            loginButton.setVisibility(View.GONE);
        }

        if (viewerParams.isTrial && viewerParams.book.chargeType == 3) {
            buyButton.setOnClickListener(this);
        } else {
            buyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Animates translationY from fromY to toY. With hideOnEnd the view is set GONE once the
     * animation ends, so it stops taking space and touches; without it visibility is left as the
     * caller set it.
     */
    protected void slideView(final View view, float fromY, float toY, long duration, final boolean hideOnEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (hideOnEnd) {
                    view.setVisibility(View.GONE);
                }
            }
        });

        animator.start();
    }

    /**
     * Removing the pending message first means each call restarts the 5000 ms countdown instead of
     * stacking several hide messages.
     */
    public void showSwitchButton() {
        handler.removeMessages(msgHideSwitchButton);
        switchToolButton.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(msgHideSwitchButton, switchButtonHideDelay);
    }

    protected void showHeaderAndFooter() {
        // Bars must be visible before sliding. Header starts one height above its rest position
        // and footer one height below, both ending at 0. If the bars are not laid out yet,
        // getHeight returns 0 and the slide covers no distance.
        headerBar.setVisibility(View.VISIBLE);
        footerBar.setVisibility(View.VISIBLE);

        slideView(headerBar, -headerBar.getHeight(), 0, animDuration, false);
        slideView(footerBar, footerBar.getHeight(), 0, animDuration, false);

        viewerParams.toolbarVisible = true;
        switchToolButton.setSelected(true);

        scheduleAutoHide();
    }

    protected void hideHeaderAndFooter() {
        // Reverse of showHeaderAndFooter; the bars end GONE. The switch button is shown with its
        // own 5000 ms timer so the user can bring the toolbar back.
        slideView(headerBar, 0, -headerBar.getHeight(), animDuration, true);
        slideView(footerBar, 0, footerBar.getHeight(), animDuration, true);

        updateSystemUi();
        showSwitchButton();

        viewerParams.toolbarVisible = false;
        switchToolButton.setSelected(false);
    }

    private void updateSystemUi() {
        SystemUiUtil.update(viewerActivity);
    }

    private void showAudioInfoBar() {
        handler.removeMessages(msgHideAudioInfo);
        audioInfoBar.setVisibility(View.VISIBLE);
        // Slides in over 500 ms. The msgHideAudioInfo message posted 3000 ms later slides it back
        // out.
        slideView(audioInfoBar, -audioInfoBar.getHeight(), 0, audioInfoSlideDuration, false);
        handler.sendEmptyMessageDelayed(msgHideAudioInfo, audioInfoHideDelay);
    }

    private void hideAudioInfoBar() {
        if (audioInfoBar.getVisibility() == View.VISIBLE) {
            slideView(audioInfoBar, 0, -audioInfoBar.getHeight(), audioInfoSlideDuration, true);
        }
    }

    /**
     * Called from onControlClicked for the footer menu button; after it returns the toolbar
     * auto-hide is cancelled.
     */
    protected abstract void onFooterMenuClicked();

    protected void onSearchClicked() {
    }

    protected void onShareClicked() {
    }

    /**
     * When true, scheduleAutoHide posts no hide message, so the toolbar stays up.
     */
    protected abstract boolean shouldKeepToolbarVisible();

    /**
     * Always clears the pending hide first. A new one is posted only if the toolbar is neither
     * pinned nor held by the subclass; e.g. with toolbarPinned true the toolbar stays until
     * toggled.
     */
    public void scheduleAutoHide() {
        handler.removeMessages(msgHideToolbar);
        if (!viewerParams.toolbarPinned && !shouldKeepToolbarVisible()) {
            handler.sendEmptyMessageDelayed(msgHideToolbar, toolbarHideDelay);
        }
    }

    public void cancelAutoHide() {
        handler.removeMessages(msgHideToolbar);
    }

    public void onBookmarkStateChanged() {
    }

    /**
     * Returns five values: screen x, screen y, width and height of the search button, then the
     * footer bar's height. Values are 0 if the views are not laid out.
     */
    public int[] getSearchButtonLocation() {
        int[] pos = new int[2];
        searchButton.getLocationOnScreen(pos);
        int x = pos[0];
        int y = pos[1];
        int width = searchButton.getWidth();
        int height = searchButton.getHeight();
        return new int[]{x, y, width, height, footerBar.getHeight()};
    }

    /**
     * Reapplies saved toolbar state without animation. The visible branch also restarts the
     * auto-hide timer; the hidden branch uses INVISIBLE, which keeps the bars' size so later
     * slides have a height to move by.
     */
    protected void restoreToolbarState() {
        if (viewerParams.toolbarVisible) {
            updateSystemUi();
            headerBar.setVisibility(View.VISIBLE);
            footerBar.setVisibility(View.VISIBLE);
            switchToolButton.setSelected(true);
            scheduleAutoHide();
        } else {
            headerBar.setVisibility(View.INVISIBLE);
            footerBar.setVisibility(View.INVISIBLE);
            switchToolButton.setSelected(false);
        }
    }

    /**
     * Called when the switch button timer fires; it does nothing while the toolbar is up, so the
     * button stays visible beside the bars.
     */
    protected void hideSwitchButton() {
        if (!viewerParams.toolbarVisible) {
            switchToolButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the header and footer bars.
        return true;
    }

    protected void restoreVolleyTag(Bundle savedInstanceState) {
        // A fresh start gets a tag ending in the current time. After recreation, the tag saved by
        // onSaveInstanceState under the same key is reused.
        if (savedInstanceState == null) {
            volleyTag = "tag_viewer_act" + System.currentTimeMillis();
        } else {
            volleyTag = savedInstanceState.getString("KEY_FRAG_VOLLEY_TAG");
        }
    }

    class ControlsMessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // A toolbar message that arrives after the toolbar was already hidden is ignored
            // through the toolbarVisible check. Returning false lets the Handler's own
            // handleMessage run as well.
            switch (msg.what) {
                case msgHideAudioInfo:
                    hideAudioInfoBar();
                    break;
                case msgHideSwitchButton:
                    hideSwitchButton();
                    break;
                case msgHideToolbar:
                    if (viewerParams.toolbarVisible) hideHeaderAndFooter();
                    break;
            }
            return false;
        }
    }

    /**
     * Dispatch for every control id; returns false for ids it doesn't handle so a caller can treat
     * them itself. Only search and footer menu break out of the switch and cancel the toolbar
     * auto-hide; the other cases return straight away, and quit and bookmark do nothing when no
     * listener is set.
     */
    protected boolean onControlClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                onSearchClicked();
                break;
            case R.id.btn_footer_menu:
                onFooterMenuClicked();
                break;
            case R.id.btn_switch_tool:
                toggleToolbar();
                return true;
            case R.id.btn_quit:
                if (listener != null)
                    listener.onQuitClicked();
                return true;
            case R.id.btn_book_mark:
                if (listener != null)
                    listener.onBookmarkClicked();
                return true;
            case R.id.btn_login:
                viewerActivity.showLogin();
                return true;
            case R.id.btn_buy:
                viewerActivity.showPurchase(viewerParams);
                return true;
            case R.id.btn_share:
                onShareClicked();
                return true;
            default:
                return false;
        }
        cancelAutoHide();
        return true;
    }

    /**
     * Hiding through the toggle also clears toolbarPinned, so the next show schedules auto-hide
     * again.
     */
    public void toggleToolbar() {
        if (!viewerParams.toolbarVisible) {
            showHeaderAndFooter();
        } else {
            hideHeaderAndFooter();
            viewerParams.toolbarPinned = false;
        }
    }

    /**
     * Shows buy and hides login regardless of chargeType or trial state.
     */
    public void updateLoginBuyButtons() {
        loginButton.setVisibility(View.GONE);
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setOnClickListener(this);
    }

    public void setAudioInfoBarVisible(boolean show) {
        if (show) {
            showAudioInfoBar();
        } else {
            hideAudioInfoBar();
        }
    }

    public interface ViewerControlsListener {
        void onMediaControlButtonClicked(View v);

        void onQuitClicked();

        void onBookmarkClicked();
    }

    @Override
    public void onDetach() {
        // After this, methods that use handler or viewerActivity must not be called.
        viewerActivity = null;
        handler = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_FRAG_VOLLEY_TAG", volleyTag);
    }

    @Override
    public void onDestroy() {
        // In the fragment lifecycle onDestroy runs before onDetach, so the handler is normally
        // still set here and its pending hide messages are dropped before the views go away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
