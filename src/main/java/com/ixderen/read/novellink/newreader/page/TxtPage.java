package com.ixderen.read.novellink.newreader.page;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a chapter: its place in the chapter, the title lines it starts with (first page
 * only) and the text lines, each line an exact piece of the chapter text, so the pages of a
 * chapter joined in order give the chapter text back.
 */
public class TxtPage {
    /** 0 text page; 1 the book's first page (name, author, copyright); 3 ad page. */
    public int pageStyle;
    public boolean pageAdOver;
    public int position;
    /** Offset in the chapter text of the first line. */
    public int start;
    public List<String> titleLines = new ArrayList<>();
    public List<String> lines = new ArrayList<>();

    public String getLineTexts() {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line);
        }
        return builder.toString();
    }
}
