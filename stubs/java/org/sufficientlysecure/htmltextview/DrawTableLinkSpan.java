// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview), which is not
// served from Maven Central; written from this app's calls.
package org.sufficientlysecure.htmltextview;

/** Holds the text shown in place of a table, such as "[tap for table]". */
public class DrawTableLinkSpan {

    private String tableLinkText = "";

    public void setTableLinkText(String tableLinkText) {
        this.tableLinkText = tableLinkText;
    }
}
