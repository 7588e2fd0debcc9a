package com.bravano.vvportal.viewer.pdf.data;

import com.bravano.vvportal.viewer.ViewerParams;
import com.bravano.vvportal.viewer.pdf.entity.OutlineEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** The open book as the PDF viewer reads it: pages, outline and bookmarks (pages, from 1). */
public class BookData implements Serializable {
    public final ArrayList<Integer> bookmarkPages = new ArrayList<>();
    public final int pageCount;
    public final boolean isTrial;
    public final ArrayList<OutlineEntry> outlineEntries;
    /** An outline entry's page to its index in outlineEntries; the first entry of a page wins. */
    public final HashMap<Integer, Integer> pageToOutlineIndex = new HashMap<>();

    public BookData(ViewerParams params) {
        pageCount = params.book.pageCount;
        isTrial = params.isTrial;
        outlineEntries = params.book.outline;
        for (int i = outlineEntries.size() - 1; i >= 0; i--) {
            pageToOutlineIndex.put(outlineEntries.get(i).page, i);
        }
    }
}
