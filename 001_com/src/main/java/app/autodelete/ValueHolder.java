/*
 * A mutable single-field box whose value can be read or replaced.
 */
package app.autodelete;

public class ValueHolder<T> {
    
    public T value;
    
    public ValueHolder(T value) {
        super();
        this.value = value;
    }
    
}
