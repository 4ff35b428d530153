// Stand-in for the html-textview library (org.sufficientlysecure.htmltextview), which is not
// served from Maven Central; written from this app's calls.
package org.sufficientlysecure.htmltextview;

import android.text.style.ClickableSpan;

/** The clickable span over a table's link; newInstance() makes one span per table. */
public abstract class ClickableTableSpan extends ClickableSpan {

    public abstract ClickableTableSpan newInstance();
}
