/*
 * Opaque handle around a native pointer that records the value, ignores futureUse and has no
 * method that frees it.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__shared_ptrT_floo__BMXMessage_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXMessage_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXMessage_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_floo__BMXMessage_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
