package app.messaging.core.datamodel.binding;

/**
 * Data that one UI object at a time is bound to. Loader results carry the binding id they were
 * started for, so results that arrive after an unbind are recognised and dropped.
 */
public abstract class BindableData {
    private String bindingId;

    public void bind(String bindingId) {
        // Binding twice, or binding with a null id, throws. A data object belongs to one binding
        // until it is unbound.
        if (this.bindingId != null || bindingId == null) {
            throw new IllegalStateException("Already bound, or no binding id");
        }
        this.bindingId = bindingId;
    }

    public void unbind(String bindingId) {
        // Only the id it was bound with can unbind it.
        if (!isBound(bindingId)) {
            throw new IllegalStateException("Not bound to " + bindingId);
        }
        // Listeners are removed while the binding id is still set.
        unregisterListeners();
        this.bindingId = null;
    }

    public boolean isBound() {
        return bindingId != null;
    }

    /**
     * A null id never matches, even when the data is unbound.
     */
    public boolean isBound(String bindingId) {
        return bindingId != null && bindingId.equals(this.bindingId);
    }

    public String getBindingId() {
        return bindingId;
    }

    /** Stops telling the bound UI about changes (unbind). */
    public abstract void unregisterListeners();
}
