/*
 * One contents row, a title and its target page; Serializable so it can travel inside ViewerParams
 * and BookData.
 */
package com.bravano.vvportal.viewer.pdf.entity;

import java.io.Serializable;

public class OutlineEntry implements Serializable {
    public String title;
    public int page;

    public OutlineEntry(String title, int page) {
        this.title = title;
        this.page = page;
    }
}
