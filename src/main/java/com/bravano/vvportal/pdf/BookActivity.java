/*
 * Runs the PDF viewer on top of ViewerActivity. The activity owns the current page and the
 * BookData, which PdfControlsFragment and the menu tabs read. It receives their page jumps,
 * bookmark toggles and quit as callbacks. Both fields are written to the saved state, so a
 * recreated activity shows the same page and bookmarks.
 */
package com.bravano.vvportal.pdf;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.bravano.vvportal.activity.ViewerActivity;
import com.bravano.vvportal.viewer.base.ViewerControlsFragment;
import com.bravano.vvportal.viewer.pdf.PdfControlsFragment;
import com.bravano.vvportal.viewer.pdf.data.BookData;
import com.bravano.vvportal.viewer.pdf.menu.BookmarkMenuFragment;

/**
 * The PDF viewer. The page area stays plain (the renderer is not part of this app); the controls
 * overlay shows the book's name and the current page, from 1.
 */
public class BookActivity extends ViewerActivity implements BookmarkMenuFragment.OnBookmarkClickListener,
        ViewerControlsFragment.ViewerControlsListener {
    private static final String KEY_BOOK_DATA = "bookData";
    private static final String KEY_PAGE = "page";

    public BookData bookData;
    public int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come first: it sets viewerParams, which is read just below, and it restores
        // any saved fragments.
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            bookData = new BookData(viewerParams);
            controls = new PdfControlsFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, controls).commit();
        } else {
            bookData = (BookData) savedInstanceState.getSerializable(KEY_BOOK_DATA);
            currentPage = savedInstanceState.getInt(KEY_PAGE);
            // After recreation the restored overlay is found again under the content view instead
            // of being added a second time.
            controls = (ViewerControlsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_BOOK_DATA, bookData);
        outState.putInt(KEY_PAGE, currentPage);
    }

    /** Makes page the current page and closes the menu. */
    public void goToPage(int page) {
        currentPage = page;
        ((PdfControlsFragment) controls).showPage();
        // The menu is looked up by tag rather than kept in a field, so a menu restored after
        // recreation is found too; null means no menu is open.
        DialogFragment menu = (DialogFragment) getSupportFragmentManager().findFragmentByTag(PdfControlsFragment.MENU_TAG);
        if (menu != null) {
            menu.dismiss();
        }
    }

    public void onMenuDismissed() {
        ((PdfControlsFragment) controls).onMenuDismissed();
    }

    @Override
    public void onBookmarkItemClicked(int page) {
        goToPage(page);
    }

    @Override
    public void onBookmarkClicked() {
        // Boxing first makes remove drop the value rather than an index. With bookmarks [1] on
        // page 1, remove returns true and empties the list; otherwise the page is appended.
        Integer page = currentPage;
        if (!bookData.bookmarkPages.remove(page)) {
            bookData.bookmarkPages.add(page);
        }
        controls.onBookmarkStateChanged();
    }

    @Override
    public void onQuitClicked() {
        finish();
    }

    /** The PDF viewer has no media controls. */
    @Override
    public void onMediaControlButtonClicked(View v) {
    }
}
