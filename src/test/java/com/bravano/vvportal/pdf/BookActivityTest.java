package com.bravano.vvportal.pdf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.viewer.ViewerParams;
import com.bravano.vvportal.viewer.pdf.entity.OutlineEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    /** A 12-page book with two outline entries. */
    static ViewerParams book(boolean trial, int chargeType) {
        ViewerParams params = new ViewerParams();
        params.book.name = "Sea Atlas";
        params.book.pageCount = 12;
        params.book.chargeType = chargeType;
        params.book.outline.add(new OutlineEntry("Coasts", 3));
        params.book.outline.add(new OutlineEntry("Islands", 7));
        params.isTrial = trial;
        return params;
    }

    static ActivityController<BookActivity> open(ViewerParams params) {
        Intent intent = new Intent().putExtra(ViewerParams.KEY, params);
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String text(BookActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openingABookShowsItsNameAndFirstPage() {
        BookActivity activity = open(book(false, 0)).get();
        assertEquals("Sea Atlas", text(activity, R.id.bookName));
        assertEquals("1/12", text(activity, R.id.pageNumber));
    }
}
