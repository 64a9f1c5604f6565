/*
 * Holds a raw native pointer without ownership or cleanup; the boolean constructor argument is
 * ignored, and the default constructor gives 0.
 */
package im.floo.floolib;

public class SWIGTYPE_p_BMXGroupApplicationPagePtr {
  public transient long swigCPtr;

  public SWIGTYPE_p_BMXGroupApplicationPagePtr(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_BMXGroupApplicationPagePtr() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_BMXGroupApplicationPagePtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
