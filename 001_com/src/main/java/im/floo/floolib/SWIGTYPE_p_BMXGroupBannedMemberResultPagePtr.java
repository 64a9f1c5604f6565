/*
 * Carries an opaque native pointer and never frees it; getCPtr maps a null holder to 0 for native
 * calls.
 */
package im.floo.floolib;

public class SWIGTYPE_p_BMXGroupBannedMemberResultPagePtr {
  public transient long swigCPtr;

  public SWIGTYPE_p_BMXGroupBannedMemberResultPagePtr(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_BMXGroupBannedMemberResultPagePtr() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_BMXGroupBannedMemberResultPagePtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
