/*
 * Stores a native pointer handed in by the caller and exposes it through getCPtr, with no cleanup
 * of any kind.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
