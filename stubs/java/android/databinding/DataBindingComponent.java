// Stand-in for android.databinding.DataBindingComponent, which the data binding compiler normally
// generates for the app (there is no such compiler in this build) and which the served data
// binding library 9.5.0 (ViewDataBinding, DataBinderMapper) and this app's binding classes name.
package android.databinding;

/**
 * Gives binding classes the instances of binding adapters that are instance methods. This app
 * has none (its adapters are static), so it has no members.
 */
public interface DataBindingComponent {
}
