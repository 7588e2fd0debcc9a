/*
 * Checks the PDF menu dialog opened from the footer. It keeps the bars up while open, remembers
 * its last tab in ViewerPreferences and comes back after recreation. Its contents, thumbnails and
 * bookmarks tabs list rows whose taps move the viewer to a page and close the menu. Helpers find
 * the dialog by the tag PdfControlsFragment uses, and each tab's list by the tag
 * FragmentPagerAdapter gives its pages.
 */
package com.bravano.vvportal.pdf;

import static com.bravano.vvportal.pdf.BookActivityTest.book;
import static com.bravano.vvportal.pdf.BookActivityTest.click;
import static com.bravano.vvportal.pdf.BookActivityTest.idle;
import static com.bravano.vvportal.pdf.BookActivityTest.open;
import static com.bravano.vvportal.pdf.BookActivityTest.text;
import static com.bravano.vvportal.pdf.BookActivityTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.prefs.ViewerPreferences;
import com.bravano.vvportal.viewer.ViewerParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfMenuTest {

    static DialogFragment menu(BookActivity activity) {
        // This literal must equal PdfControlsFragment.MENU_TAG; null means the menu is closed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
    }

    static BookActivity openMenu(ViewerParams params) {
        BookActivity activity = open(params).get();
        click(activity, R.id.btn_switch_tool);
        click(activity, R.id.btn_footer_menu);
        return activity;
    }

    static View menuView(BookActivity activity, int id) {
        return menu(activity).requireView().findViewById(id);
    }

    static RecyclerView list(BookActivity activity, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id, a colon and
        // the position, so tab 0 is contents, 1 is thumbnails and 2 is bookmarks.
        return (RecyclerView) menu(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_menu + ":" + tab).requireView();
    }

    /** The rows of a tab: each row's texts, joined by "|". */
    static List<String> rows(BookActivity activity, int tab) {
        RecyclerView list = list(activity, tab);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so rows off screen are missing; that is why the
        // thumbnail check looks at the first three only.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_viewer_bookmark_title);
            // A row without a title view gives only its page text, so a thumbnail row reads "p. 3"
            // and a contents row reads "Coasts|p. 3".
            rows.add((title != null ? title.getText() + "|" : "") + text(row.findViewById(R.id.tv_viewer_bookmark_page)));
        }
        return rows;
    }

    static void tapRow(BookActivity activity, int tab, int row) {
        list(activity, tab).getChildAt(row).performClick();
        idle(0);
    }

    static void close(BookActivity activity) {
        menuView(activity, R.id.btn_menu_return).performClick();
        idle(0);
    }

    static int currentTab(BookActivity activity) {
        return ((ViewPager) menuView(activity, R.id.pager_menu)).getCurrentItem();
    }

    @Test
    public void footerMenuKeepsTheBarsUpUntilItsReturnButtonClosesIt() {
        BookActivity activity = openMenu(book(false, 0));
        // Ten seconds is well past the timed hide the bars get without the menu; after the menu
        // closes, 6 s is enough for them to go.
        idle(10000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_footer_bar));
        close(activity);
        assertNull(menu(activity));
        idle(6000);
        assertEquals(View.GONE, visibility(activity, R.id.rl_footer_bar));
    }

    @Test
    public void chosenTabIsHighlightedStoredAndOpenedFirstNextTime() {
        BookActivity activity = openMenu(book(false, 0));
        // With no tab stored, the menu first shows tab 1, the thumbnails.
        assertEquals(1, currentTab(activity));
        TextView bookmarks = (TextView) menuView(activity, R.id.btn_menu_bookmark);
        bookmarks.performClick();
        idle(500);
        assertEquals(2, currentTab(activity));
        // The selected tab's label turns white. A tab the pager leaves goes back to
        // bottom_grey_selected, and a swipe also stores the new tab.
        assertEquals(activity.getColor(R.color.white), bookmarks.getCurrentTextColor());
        assertEquals(2, ViewerPreferences.getMenuTab(1));

        ((ViewPager) menuView(activity, R.id.pager_menu)).setCurrentItem(0);
        idle(500);
        assertEquals(activity.getColor(R.color.bottom_grey_selected), bookmarks.getCurrentTextColor());
        assertEquals(0, ViewerPreferences.getMenuTab(1));
        close(activity);
        click(activity, R.id.btn_footer_menu);
        assertEquals(0, currentTab(activity));
    }

    @Test
    public void menuAndItsTabComeBackAfterRecreation() {
        ActivityController<BookActivity> controller = open(book(false, 0));
        click(controller.get(), R.id.btn_switch_tool);
        click(controller.get(), R.id.btn_footer_menu);
        menuView(controller.get(), R.id.btn_menu_bookmark).performClick();
        idle(500);
        // The fragment manager restores the dialog with its tab, and because the menu is open the
        // bars stay up through the 10 s wait.
        controller.recreate();
        idle(10000);
        assertEquals(2, currentTab(controller.get()));
        assertEquals(View.VISIBLE, visibility(controller.get(), R.id.rl_footer_bar));
    }

    @Test
    public void contentsTabListsTheOutlineAndGoesToAPage() {
        BookActivity activity = openMenu(book(false, 0));
        // Outline rows show title and page in outline order; tapping Islands sets the page text to
        // 7/12 and closes the menu.
        assertEquals(Arrays.asList("Coasts|p. 3", "Islands|p. 7"), rows(activity, 0));
        tapRow(activity, 0, 1);
        assertEquals("7/12", text(activity.findViewById(R.id.pageNumber)));
        assertNull(menu(activity));
    }

    @Test
    public void thumbnailsTabListsEveryPageAndGoesToIt() {
        BookActivity activity = openMenu(book(false, 0));
        assertEquals(Arrays.asList("p. 1", "p. 2", "p. 3"), rows(activity, 1).subList(0, 3));
        // Row 4 is the fifth thumbnail, which is page 5.
        tapRow(activity, 1, 4);
        assertEquals("5/12", text(activity.findViewById(R.id.pageNumber)));
        assertNull(menu(activity));
    }

    @Test
    public void bookmarksTabListsSortedTitledBookmarksAndGoesToOne() {
        BookActivity activity = open(book(false, 0)).get();
        // Bookmarks go straight into BookData, out of order, before the menu is built. The tab
        // must sort them and title each one from the outline entry on that page, or else with a
        // generated label.
        activity.bookData.bookmarkPages.addAll(Arrays.asList(12, 5, 3));
        click(activity, R.id.btn_footer_menu);
        assertEquals(Arrays.asList("Coasts|p. 3", "Bookmark on page 5|p. 5", "Bookmark on page 12|p. 12"), rows(activity, 2));
        tapRow(activity, 2, 1);
        assertEquals("5/12", text(activity.findViewById(R.id.pageNumber)));
        // Going to bookmarked page 5 also selects the bookmark button, through showPage.
        assertTrue(activity.findViewById(R.id.btn_book_mark).isSelected());
        assertNull(menu(activity));
    }

    @Test
    public void trialBookmarksStopBeforeTheLastPage() {
        BookActivity activity = open(book(true, 3)).get();
        activity.bookData.bookmarkPages.addAll(Arrays.asList(12, 11));
        click(activity, R.id.btn_footer_menu);
        // In this 12-page trial the bookmark on page 12 is left out while page 11 stays.
        assertEquals(Arrays.asList("Bookmark on page 11|p. 11"), rows(activity, 2));
    }
}
