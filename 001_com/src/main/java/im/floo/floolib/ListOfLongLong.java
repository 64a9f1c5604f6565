/*
 * Java handle to a native list of long values, with indexed get and set, add, clear, reserve and
 * size queries all forwarded to flooJNI. Unlike the other wrappers it has no base class, so delete
 * only frees its own pointer, when owned, and zeroes it.
 */
package im.floo.floolib;

public class ListOfLongLong {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public ListOfLongLong(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ListOfLongLong obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared first so that finalize after an explicit delete does not free twice.
        swigCMemOwn = false;
        flooJNI.delete_ListOfLongLong(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void add(long value) {
    flooJNI.ListOfLongLong_add(swigCPtr, this, value);
  }

  public long capacity() {
    return flooJNI.ListOfLongLong_capacity(swigCPtr, this);
  }

  public void clear() {
    flooJNI.ListOfLongLong_clear(swigCPtr, this);
  }

  /**
   * The index is an int, while size and capacity come back as long.
   */
  public long get(int i) {
    return flooJNI.ListOfLongLong_get(swigCPtr, this, i);
  }

  public boolean isEmpty() {
    return flooJNI.ListOfLongLong_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    flooJNI.ListOfLongLong_reserve(swigCPtr, this, n);
  }

  public void set(int i, long value) {
    flooJNI.ListOfLongLong_set(swigCPtr, this, i, value);
  }

  public long size() {
    return flooJNI.ListOfLongLong_size(swigCPtr, this);
  }

  public ListOfLongLong() {
    this(flooJNI.new_ListOfLongLong__SWIG_0(), true);
  }

  public ListOfLongLong(long size) {
    this(flooJNI.new_ListOfLongLong__SWIG_1(size), true);
  }

}
