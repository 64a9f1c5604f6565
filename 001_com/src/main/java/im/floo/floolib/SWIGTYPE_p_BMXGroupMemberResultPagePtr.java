/*
 * Keeps a native pointer as a plain long with no release logic; the no-argument constructor leaves
 * it at 0.
 */
package im.floo.floolib;

public class SWIGTYPE_p_BMXGroupMemberResultPagePtr {
  public transient long swigCPtr;

  public SWIGTYPE_p_BMXGroupMemberResultPagePtr(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_BMXGroupMemberResultPagePtr() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_BMXGroupMemberResultPagePtr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
