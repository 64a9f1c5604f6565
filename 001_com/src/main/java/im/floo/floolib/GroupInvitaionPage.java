/*
 * Wraps a native page of group invitations with count, cursor, offset and the result list. The
 * ownership flag goes to BMXBaseObject. delete uses the inherited swigCMemOwn to decide whether to
 * free the native page, then zeroes swigCPtr and calls the base delete.
 */
package im.floo.floolib;

public class GroupInvitaionPage extends BMXBaseObject {
  public transient long swigCPtr;

  public GroupInvitaionPage(long cPtr, boolean cMemoryOwn) {
    super(flooJNI.GroupInvitaionPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(GroupInvitaionPage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Reset first so that a repeat delete or finalize cannot free the page again.
        swigCMemOwn = false;
        flooJNI.delete_GroupInvitaionPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public long count() {
    return flooJNI.GroupInvitaionPage_count(swigCPtr, this);
  }

  public String cursor() {
    return flooJNI.GroupInvitaionPage_cursor(swigCPtr, this);
  }

  public long offset() {
    return flooJNI.GroupInvitaionPage_offset(swigCPtr, this);
  }

  public BMXGroupInvitationList result() {
    // The ownership flag is false here, so the returned list wrapper is not given the native
    // memory.
    return new BMXGroupInvitationList(flooJNI.GroupInvitaionPage_result(swigCPtr, this), false);
  }

  public GroupInvitaionPage() {
    this(flooJNI.new_GroupInvitaionPage__SWIG_0(), true);
  }

  public GroupInvitaionPage(BMXGroupInvitationList result, long offset) {
    this(flooJNI.new_GroupInvitaionPage__SWIG_1(BMXGroupInvitationList.getCPtr(result), result, offset), true);
  }

  public GroupInvitaionPage(BMXGroupInvitationList result, String cursor) {
    this(flooJNI.new_GroupInvitaionPage__SWIG_2(BMXGroupInvitationList.getCPtr(result), result, cursor), true);
  }

  public GroupInvitaionPage(GroupInvitaionPage page) {
    // getCPtr turns a null page into pointer 0.
    this(flooJNI.new_GroupInvitaionPage__SWIG_3(GroupInvitaionPage.getCPtr(page), page), true);
  }

}
