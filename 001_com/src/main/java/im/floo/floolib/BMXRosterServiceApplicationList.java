/*
 * Wraps a native list of BMXRosterService.Application values, and each operation passes the stored
 * native address and this object to flooJNI, which does the work. The object holds that address
 * and an ownership flag. delete frees the native list only when the flag is set, then zeroes the
 * address. finalize calls delete when the object is collected.
 */
package im.floo.floolib;

public class BMXRosterServiceApplicationList {
    public transient boolean swigCMemOwn;
    public transient long swigCPtr;

    public BMXRosterServiceApplicationList(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null wrapper, so native calls get a zero address instead of this throwing a
     * NullPointerException.
     */
    public static long getCPtr(BMXRosterServiceApplicationList obj) {
        if (obj == null) {
            return 0;
        }
        return obj.swigCPtr;
    }

    public void add(BMXRosterService.Application x) {
        flooJNI.BMXRosterServiceApplicationList_add(this.swigCPtr, this, BMXRosterService.Application.getCPtr(x));
    }

    public long capacity() {
        return flooJNI.BMXRosterServiceApplicationList_capacity(this.swigCPtr, this);
    }

    public void clear() {
        flooJNI.BMXRosterServiceApplicationList_clear(this.swigCPtr, this);
    }

    /**
     * Synchronized so that an explicit delete and finalize cannot both free the list. Clearing the
     * flag before the free and zeroing the address make any later call do nothing.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                flooJNI.delete_BMXRosterServiceApplicationList(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
    }

    public void finalize() {
        delete();
    }

    /**
     * A zero address becomes null. Any other address is wrapped with ownership true, so deleting
     * the returned element frees that native element.
     */
    public BMXRosterService.Application get(int i) {
        long cPtr = flooJNI.BMXRosterServiceApplicationList_get(this.swigCPtr, this, i);
        if (cPtr == 0) {
            return null;
        }
        return new BMXRosterService.Application(cPtr, true);
    }

    public boolean isEmpty() {
        return flooJNI.BMXRosterServiceApplicationList_isEmpty(this.swigCPtr, this);
    }

    public void reserve(long n) {
        flooJNI.BMXRosterServiceApplicationList_reserve(this.swigCPtr, this, n);
    }

    public void set(int i, BMXRosterService.Application val) {
        flooJNI.BMXRosterServiceApplicationList_set(this.swigCPtr, this, i, BMXRosterService.Application.getCPtr(val));
    }

    public long size() {
        return flooJNI.BMXRosterServiceApplicationList_size(this.swigCPtr, this);
    }

    /**
     * Both public constructors mark the new list as owned, so delete or finalize frees it.
     */
    public BMXRosterServiceApplicationList() {
        this(flooJNI.new_BMXRosterServiceApplicationList__SWIG_0(), true);
    }

    public BMXRosterServiceApplicationList(long n) {
        this(flooJNI.new_BMXRosterServiceApplicationList__SWIG_1(n), true);
    }
}
