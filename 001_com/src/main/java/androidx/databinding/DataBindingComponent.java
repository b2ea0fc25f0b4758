package androidx.databinding;

/**
 * The data-binding compiler writes this interface into every app that uses data binding; the
 * runtime library only refers to it. This app declares no custom binding adapters that need an
 * instance, so the interface has no methods.
 */
public interface DataBindingComponent {
}
