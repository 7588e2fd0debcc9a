/*
 * Launches the book viewer under Robolectric with native graphics, configured from system
 * properties, and reports what it displays. start fills a ViewerParams from those properties,
 * opens BookActivity through BookActivityTest.open and taps the switch button. It then lets the
 * main looper run for 500 ms, draws the window's decor view into a bitmap saved as PNG, and walks
 * the view tree with print. The drawing and the printing happen only after the looper has idled.
 */
package com.bravano.vvportal.pdf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.hdlg.j.R;
import com.bravano.vvportal.viewer.ViewerParams;
import com.bravano.vvportal.viewer.pdf.entity.OutlineEntry;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; the README's start command runs it): opens BookActivity with the book given
 * by -Dbook.name, book.pages, book.chargeType, book.trial and book.outline ("title:page,..."), taps
 * the switch button to show the bars, saves the screen as target/book.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartBook {

    @Test
    public void start() throws Exception {
        ViewerParams params = new ViewerParams();
        params.book.name = System.getProperty("book.name", "Sample book");
        params.book.pageCount = Integer.getInteger("book.pages", 10);
        params.book.chargeType = Integer.getInteger("book.chargeType", 0);
        params.isTrial = Boolean.getBoolean("book.trial");
        // Each entry is split at its last colon, so a title may hold colons. For example, "Part 1:
        // Intro:3" gives title "Part 1: Intro" and page 3. An entry without a colon makes
        // substring throw and ends the run.
        for (String entry : System.getProperty("book.outline", "Contents:1").split(",")) {
            int colon = entry.lastIndexOf(':');
            params.book.outline.add(new OutlineEntry(entry.substring(0, colon), Integer.parseInt(entry.substring(colon + 1))));
        }
        BookActivity activity = BookActivityTest.open(params).get();
        activity.findViewById(R.id.btn_switch_tool).performClick();
        // Lets tasks posted by the click, including ones delayed up to 500 ms, run before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/book.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/book.png. Shown:");
        print(screen);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so that whole subtree is
        // skipped.
        if (!view.isShown()) return;
        // Views without an id (NO_ID is -1) and the content frame are left out, but their children
        // are still visited.
        if (view.getId() > 0 && view.getId() != android.R.id.content) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId())
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
