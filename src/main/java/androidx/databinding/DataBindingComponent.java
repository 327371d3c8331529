package androidx.databinding;

/**
 * The binding component that the data-binding runtime hands to every binding. The data-binding
 * compiler usually generates it; this app binds no adapter that needs an instance, so it is empty.
 */
public interface DataBindingComponent {
}
