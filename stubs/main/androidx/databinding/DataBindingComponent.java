package androidx.databinding;

/**
 * Stand-in for the interface the data-binding build generates for binding components; the app has
 * none, so it is empty.
 */
public interface DataBindingComponent {
}
