package com.bravano.vvportal.viewer.pdf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.pdf.BookActivity;
import com.bravano.vvportal.viewer.base.ViewerControlsFragment;
import com.bravano.vvportal.viewer.pdf.menu.PdfMenuDialogFragment;

/** The PDF viewer's controls over the page: the base's overlay, joined to BookActivity and its menu. */
public class PdfControlsFragment extends ViewerControlsFragment {
    public static final String MENU_TAG = "menu";
    /** True while the menu is open: the bars then stay up. */
    private boolean menuShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_fragment_controls, container, false);
        bindViews(view);
        viewerParams = viewerActivity.viewerParams;
        listener = (ViewerControlsListener) viewerActivity;
        menuShown = getParentFragmentManager().findFragmentByTag(MENU_TAG) != null;
        setupClickListeners();
        restoreToolbarState();
        restoreVolleyTag(savedInstanceState);
        // A tap on the page brings the switch button back.
        view.setOnClickListener(v -> showSwitchButton());
        bookNameView.setText(viewerParams.book.name);
        showPage();
        return view;
    }

    /** Shows "current/total" and whether the current page is bookmarked. */
    public void showPage() {
        BookActivity activity = (BookActivity) viewerActivity;
        pageNumberView.setText(activity.currentPage + "/" + activity.bookData.pageCount);
        onBookmarkStateChanged();
    }

    @Override
    public void onBookmarkStateChanged() {
        BookActivity activity = (BookActivity) viewerActivity;
        bookmarkButton.setSelected(activity.bookData.bookmarkPages.contains(activity.currentPage));
    }

    @Override
    public void onClick(View v) {
        onControlClicked(v);
    }

    @Override
    protected void onFooterMenuClicked() {
        menuShown = true;
        PdfMenuDialogFragment.newInstance().show(getParentFragmentManager(), MENU_TAG);
    }

    /** The menu has closed: the bars may hide by themselves again. */
    public void onMenuDismissed() {
        menuShown = false;
        scheduleAutoHide();
    }

    @Override
    protected boolean shouldKeepToolbarVisible() {
        return menuShown;
    }

    @Override
    protected void onShareClicked() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, viewerParams.book.name);
        startActivity(Intent.createChooser(send, null));
    }
}
