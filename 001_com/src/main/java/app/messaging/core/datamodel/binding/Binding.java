package app.messaging.core.datamodel.binding;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The UI side of a binding: the owner (a view or fragment) holds one Binding and binds its data
 * to it; data holds the bound data. Detach/attach let a view give up its data while it is off
 * screen and take it back.
 */
public class Binding<T extends BindableData> {
    /**
     * Process-wide and atomic, so ids stay unique when bindings are made on several threads.
     */
    private static final AtomicLong sNextId = new AtomicLong();

    public final Object owner;
    public final String bindingId;
    public T data;
    private T detached;

    public Binding(Object owner) {
        this.owner = owner;
        // For example, the third binding made for an owner of class Foo gets the id "Foo:3".
        this.bindingId = owner.getClass().getSimpleName() + ":" + sNextId.incrementAndGet();
    }

    public String getBindingId() {
        return bindingId;
    }

    public void bind(T data) {
        if (this.data != null || data == null) {
            throw new IllegalStateException("Binding already bound, or nothing to bind");
        }
        data.bind(bindingId);
        this.data = data;
        // Bound anew before being attached again: the data let go by detach is not taken back.
        detached = null;
    }

    public void unbind() {
        if (data == null) {
            throw new IllegalStateException("Binding not bound");
        }
        data.unbind(bindingId);
        data = null;
    }

    public boolean isBound() {
        // Both sides must agree: this holds data, and that data is still bound to this id.
        return data != null && data.isBound(bindingId);
    }

    public void ensureBound() {
        if (!isBound()) {
            throw new IllegalStateException("Binding not bound");
        }
    }

    /** Bound, and to this very data. */
    public void ensureBoundTo(T expected) {
        ensureBound();
        if (data != expected) {
            throw new IllegalStateException("Binding bound to other data");
        }
    }

    /**
     * Loading is not tracked, so this checks only that the binding is bound.
     */
    public void ensureLoaded() {
        ensureBound();
    }

    /** Unbinds and keeps the data, to bind it again on attach. */
    public void detach() {
        detached = data;
        unbind();
    }

    /**
     * Requires earlier detached data; otherwise bind(null) throws.
     */
    public void attach() {
        T toBind = detached;
        detached = null;
        bind(toBind);
    }

    /**
     * The tolerant forms of detach/attach: they do nothing when there is nothing to let go or take
     * back.
     */
    public void onDetach() {
        if (isBound()) {
            detach();
        }
    }

    public void onAttach() {
        if (detached != null) {
            attach();
        }
    }
}
