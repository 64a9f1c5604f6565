/*
 * Stores an opaque native pointer only; it offers no locking or freeing of its own.
 */
package im.floo.floolib;

public class SWIGTYPE_p_Mutex {
  public transient long swigCPtr;

  public SWIGTYPE_p_Mutex(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_Mutex() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_Mutex obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
