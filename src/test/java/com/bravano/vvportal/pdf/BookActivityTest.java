/*
 * Drives BookActivity under Robolectric through its controls overlay and checks what the reader
 * sees. The checks cover the name and page text, when the header, footer and switch button show
 * and hide, bookmarks, share, sign-in and purchase, and the audio info bar. Each test opens a
 * 12-page book built by book and runs the main looper so posted work settles. It then clicks views
 * by id and moves the looper's clock forward with idle to reach timed hides. PdfMenuTest reuses
 * these static helpers.
 */
package com.bravano.vvportal.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.config.AppConfig;
import com.bravano.vvportal.viewer.ViewerParams;
import com.bravano.vvportal.viewer.pdf.entity.OutlineEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /** A 12-page book with two outline entries. */
    static ViewerParams book(boolean trial, int chargeType) {
        ViewerParams params = new ViewerParams();
        params.book.name = "Sea Atlas";
        params.book.pageCount = 12;
        params.book.chargeType = chargeType;
        // Outline entries on pages 3 and 7 give the contents tab two rows, and they let bookmark
        // checks match a title to page 3.
        params.book.outline.add(new OutlineEntry("Coasts", 3));
        params.book.outline.add(new OutlineEntry("Islands", 7));
        params.isTrial = trial;
        return params;
    }

    static ActivityController<BookActivity> open(ViewerParams params) {
        Intent intent = new Intent().putExtra(ViewerParams.KEY, params);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // overlay's views exist before any lookup.
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class, intent).setup();
        // Running the looper here executes work posted during start-up, such as the fragment
        // commit.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void idle(long millis) {
        // Moves the looper's clock forward, so callbacks posted with a delay of at most millis run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(BookActivity activity, int id) {
        activity.findViewById(id).performClick();
        // idle(0) runs what the click posted without moving the clock, so no timed hide fires
        // early.
        idle(0);
    }

    static int visibility(BookActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void openingABookShowsItsNameAndFirstPage() {
        BookActivity activity = open(book(false, 0)).get();
        assertEquals("Sea Atlas", text(activity.findViewById(R.id.bookName)));
        assertEquals("1/12", text(activity.findViewById(R.id.pageNumber)));
    }

    @Test
    public void switchButtonShowsTheBarsThatHideByThemselves() {
        BookActivity activity = open(book(false, 0)).get();
        // The bars start INVISIBLE and reach GONE only after a timed hide, so the checks below can
        // tell the two states apart.
        assertEquals(View.INVISIBLE, visibility(activity, R.id.rl_header_bar));
        click(activity, R.id.btn_switch_tool);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_footer_bar));
        assertTrue(activity.findViewById(R.id.btn_switch_tool).isSelected());
        // Timeline from the switch click: the bars are still up at 5 s and gone by 6 s while the
        // switch button stays. The button is hidden 5 s later, and a tap on the header's parent
        // view shows it again.
        idle(5000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_header_bar));
        idle(1000);
        assertEquals(View.GONE, visibility(activity, R.id.rl_header_bar));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_switch_tool));
        idle(5000);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.btn_switch_tool));
        ((View) activity.findViewById(R.id.rl_header_bar).getParent()).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_switch_tool));
    }

    @Test
    public void pinnedBarsAndSearchStayUpAndTheSwitchButtonHidesThem() {
        ViewerParams params = book(false, 0);
        // A pinned toolbar ignores the hide timer. The second switch click unpins it, as
        // toolbarPinned shows, and hides the bars within 300 ms.
        params.toolbarPinned = true;
        BookActivity activity = open(params).get();
        click(activity, R.id.btn_switch_tool);
        idle(10000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_header_bar));
        click(activity, R.id.btn_switch_tool);
        idle(300);
        assertEquals(View.GONE, visibility(activity, R.id.rl_header_bar));
        assertFalse(activity.viewerParams.toolbarPinned);

        click(activity, R.id.btn_switch_tool);
        // An open search also keeps the footer up through the 10 s wait.
        click(activity, R.id.btn_search);
        idle(10000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_footer_bar));
    }

    @Test
    public void barsAndBookmarksComeBackAfterRecreation() {
        ActivityController<BookActivity> controller = open(book(false, 0));
        click(controller.get(), R.id.btn_switch_tool);
        click(controller.get(), R.id.btn_book_mark);
        // recreate goes through saved state, so the shown bars and the bookmark on page 1 must
        // come back from there.
        controller.recreate();
        idle(0);
        assertEquals(View.VISIBLE, visibility(controller.get(), R.id.rl_header_bar));
        assertTrue(controller.get().findViewById(R.id.btn_book_mark).isSelected());
    }

    @Test
    public void quitClosesTheViewer() {
        BookActivity activity = open(book(false, 0)).get();
        click(activity, R.id.btn_quit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bookmarkButtonTogglesABookmarkOnTheCurrentPage() {
        BookActivity activity = open(book(false, 0)).get();
        View button = activity.findViewById(R.id.btn_book_mark);
        click(activity, R.id.btn_book_mark);
        // The first click adds page 1 and the second removes it; the button's selected state
        // follows each change.
        assertEquals(Arrays.asList(1), activity.bookData.bookmarkPages);
        assertTrue(button.isSelected());
        click(activity, R.id.btn_book_mark);
        assertTrue(activity.bookData.bookmarkPages.isEmpty());
        assertFalse(button.isSelected());
    }

    @Test
    public void shareOffersTheBookNameToTheChooser() {
        BookActivity activity = open(book(false, 0)).get();
        click(activity, R.id.btn_share);
        // Robolectric records started activities instead of launching them; the chooser wraps the
        // send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Sea Atlas", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachShareRuleHidesTheShareButton() {
        try {
            // Each pass turns on exactly one rule and opens a new activity, so any one rule alone
            // must hide the button.
            for (int rule = 0; rule < 3; rule++) {
                AppConfig.shareDisabledByChannel = rule == 0;
                AppConfig.shareDisabledByEdition = rule == 1;
                AppConfig.shareDisabledByPlatform = rule == 2;
                assertEquals(View.GONE, visibility(open(book(false, 0)).get(), R.id.btn_share));
            }
        } finally {
            // These flags are statics that outlive the activity; after the last pass only the
            // platform flag is still true.
            AppConfig.shareDisabledByPlatform = false;
        }
    }

    @Test
    public void loginSignsInThenTheUnpaidPurchaseLeavesATrial() {
        // A trial of charge type 2 shows sign-in but not buy. Signing in swaps the two buttons,
        // and the unpaid purchase keeps isTrial true.
        BookActivity activity = open(book(true, 2)).get();
        assertEquals(View.GONE, visibility(activity, R.id.btn_buy));
        click(activity, R.id.btn_login);
        assertEquals("Signed in as guest", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(activity, R.id.btn_login));
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_buy));
        click(activity, R.id.btn_buy);
        assertEquals("Not paid: the book stays a trial", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.viewerParams.isTrial);
    }

    @Test
    public void loginAndBuyAreOfferedOnlyToATrialOfTheirChargeType() {
        // Each case is {trial flag, charge type}. Only the trial of type 3 shows buy, and none of
        // these cases shows sign-in, unlike the type-2 trial above.
        int[][] cases = {{0, 2}, {1, 3}, {0, 3}};
        for (int[] c : cases) {
            BookActivity activity = open(book(c[0] == 1, c[1])).get();
            boolean buy = c[0] == 1 && c[1] == 3;
            assertEquals(View.GONE, visibility(activity, R.id.btn_login));
            assertEquals(buy ? View.VISIBLE : View.GONE, visibility(activity, R.id.btn_buy));
        }
    }

    @Test
    public void audioInfoBarSlidesInAndHidesThreeSecondsLater() {
        BookActivity activity = open(book(false, 0)).get();
        // The bar is still up at 2.9 s and gone by 3.6 s; hiding it right after showing it leaves
        // it gone within 600 ms.
        activity.controls.setAudioInfoBarVisible(true);
        idle(2900);
        assertEquals(View.VISIBLE, visibility(activity, R.id.rl_audio_download_info));
        idle(700);
        assertEquals(View.GONE, visibility(activity, R.id.rl_audio_download_info));
        activity.controls.setAudioInfoBarVisible(true);
        activity.controls.setAudioInfoBarVisible(false);
        idle(600);
        assertEquals(View.GONE, visibility(activity, R.id.rl_audio_download_info));
    }

    @Test
    public void searchButtonLocationGivesItsPlaceSizeAndTheFooterHeight() {
        BookActivity activity = open(book(false, 0)).get();
        View search = activity.findViewById(R.id.btn_search);
        int[] place = new int[2];
        search.getLocationOnScreen(place);
        // The expected order is screen x, screen y, width, height, then the footer height. The
        // width check confirms that layout has run, so the zeros of an unmeasured view cannot
        // match by chance.
        int[] expected = {place[0], place[1], search.getWidth(), search.getHeight(),
                activity.findViewById(R.id.rl_footer_bar).getHeight()};
        assertTrue(search.getWidth() > 0);
        assertArrayEquals(expected, activity.controls.getSearchButtonLocation());
    }
}
