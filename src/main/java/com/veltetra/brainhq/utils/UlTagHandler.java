/*
 * Turns HTML list tags into plain text while Html parses markup, putting each list item on its own
 * indented bullet line.
 */
package com.veltetra.brainhq.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

class UlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        // A closing ul ends the list with a newline, and each opening li starts a new line with a
        // tab and a bullet.
        if (tag.equals("ul") && !opening) output.append("\n");
        if (tag.equals("li") && opening) output.append("\n\t\u2022");
    }
}
