package androidx.databinding;

/**
 * Generated per app by the data binding compiler to hold instance binding adapters; the app has
 * none, so it is empty.
 */
public interface DataBindingComponent {
}
