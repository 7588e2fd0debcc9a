package com.bravano.vvportal.viewer;

import com.bravano.vvportal.viewer.pdf.entity.OutlineEntry;

import java.io.Serializable;
import java.util.ArrayList;

/** What a viewer is started with (the Intent's extra KEY), and the state of its toolbar. */
public class ViewerParams implements Serializable {
    public static final String KEY = "viewerParams";
    public Book book = new Book();
    public boolean isTrial;
    public boolean toolbarVisible;
    public boolean toolbarPinned;

    public static class Book implements Serializable {
        public String name;
        public int chargeType;
        public int pageCount;
        public ArrayList<OutlineEntry> outline = new ArrayList<>();
    }
}
