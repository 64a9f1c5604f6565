package androidx.databinding;

/**
 * The app's binding component: the data binding compiler generates this interface with a getter
 * for each binding adapter that is an instance method. The app's bindings use only static
 * adapters, so it declares none; the bindings and DataBindingUtil take it (or null) as is.
 */
public interface DataBindingComponent {
}
