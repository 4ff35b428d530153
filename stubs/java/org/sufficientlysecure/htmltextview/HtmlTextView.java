// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview), which is not
// served from Maven Central; written from this app's calls: the XML tag,
// setClickableTableSpan(..) and setDrawTableLinkSpan(..).
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for text made by android.text.Html. It keeps the span that table taps go to and the
 * span that draws the link standing for a table.
 */
public class HtmlTextView extends TextView {

    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }
}
