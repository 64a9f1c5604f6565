/*
 * Holds an opaque native pointer for passing back through getCPtr; the default constructor gives
 * 0, and nothing here ever releases it.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__shared_ptrT_floo__BMXRosterItem_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXRosterItem_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXRosterItem_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_floo__BMXRosterItem_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
