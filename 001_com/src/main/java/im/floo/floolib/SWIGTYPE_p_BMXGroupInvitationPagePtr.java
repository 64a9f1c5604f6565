/*
 * Opaque pointer holder that stores the value given and ignores futureUse; it has no delete, so it
 * never releases the memory.
 */
package im.floo.floolib;

public class SWIGTYPE_p_BMXGroupInvitationPagePtr {
  public transient long swigCPtr;

  public SWIGTYPE_p_BMXGroupInvitationPagePtr(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_BMXGroupInvitationPagePtr() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_BMXGroupInvitationPagePtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
