/*
 * Wraps a native pointer value with no ownership tracking and no delete; getCPtr returns 0 for a
 * null holder, as the other wrappers do.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__shared_ptrT_floo__BMXConversation_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXConversation_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXConversation_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_floo__BMXConversation_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
