/*
 * Carries a native pointer value only, without an ownership flag, finalize or delete; null holders
 * become 0 through getCPtr.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__shared_ptrT_floo__BMXUserProfile_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXUserProfile_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXUserProfile_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_floo__BMXUserProfile_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
