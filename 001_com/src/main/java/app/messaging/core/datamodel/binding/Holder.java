package app.messaging.core.datamodel.binding;

/**
 * A fixed reference to a Binding that is handed to others: they reach the bound data through it
 * without being able to rebind it.
 */
public class Holder<T extends BindableData> {
    /**
     * Final, so a holder always reaches the same binding, whatever it is bound to.
     */
    public final Binding<T> binding;

    public Holder(Binding<T> binding) {
        this.binding = binding;
    }
}
