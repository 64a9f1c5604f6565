package app.messaging.core.datamodel.binding;

/**
 * A Binding that a view keeps over its attach cycle: it lets go of its data when detached from
 * the window and takes it back when attached again.
 */
public class DataLoader<T extends BindableData> extends Binding<T> {
    public DataLoader(Object owner) {
        super(owner);
    }

    public void checkBound() {
        ensureBound();
    }

    /** Binds again the data let go by disconnect, if any. */
    public void connect() {
        onAttach();
    }

    public void disconnect() {
        onDetach();
    }

    /** Checks that data reported by a listener is the data bound here. */
    public void refresh(T reported) {
        ensureBoundTo(reported);
    }
}
