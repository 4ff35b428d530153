// Stand-in for the view binding library (android.viewbinding), which the served data binding
// library 9.5.0 needs (its ViewDataBinding implements ViewBinding) and which is not served from
// Maven Central for the support-library era.
package android.viewbinding;

import android.view.View;

/** A class that binds a layout's views; getRoot() is the layout's outermost view. */
public interface ViewBinding {

    View getRoot();
}
