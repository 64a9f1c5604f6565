/*
 * Wraps a native page of group applications, read through count, cursor, offset and result. The
 * ownership flag is passed straight to BMXBaseObject, and the inherited swigCMemOwn decides
 * whether delete frees the native page. The pointer is then zeroed, so later delete calls,
 * including the one from finalize, do nothing here.
 */
package im.floo.floolib;

public class GroupApplicationPage extends BMXBaseObject {
  public transient long swigCPtr;

  public GroupApplicationPage(long cPtr, boolean cMemoryOwn) {
    super(flooJNI.GroupApplicationPage_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(GroupApplicationPage obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native delete so that no second free happens.
        swigCMemOwn = false;
        flooJNI.delete_GroupApplicationPage(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public long count() {
    return flooJNI.GroupApplicationPage_count(swigCPtr, this);
  }

  public String cursor() {
    return flooJNI.GroupApplicationPage_cursor(swigCPtr, this);
  }

  public long offset() {
    return flooJNI.GroupApplicationPage_offset(swigCPtr, this);
  }

  public BMXGroupApplicationList result() {
    // Wraps the result with the ownership flag false, unlike the page constructors, which pass
    // true.
    return new BMXGroupApplicationList(flooJNI.GroupApplicationPage_result(swigCPtr, this), false);
  }

  public GroupApplicationPage() {
    this(flooJNI.new_GroupApplicationPage__SWIG_0(), true);
  }

  public GroupApplicationPage(BMXGroupApplicationList result, long offset) {
    // A null list reaches the native call as pointer 0 through getCPtr.
    this(flooJNI.new_GroupApplicationPage__SWIG_1(BMXGroupApplicationList.getCPtr(result), result, offset), true);
  }

  public GroupApplicationPage(BMXGroupApplicationList result, String cursor) {
    this(flooJNI.new_GroupApplicationPage__SWIG_2(BMXGroupApplicationList.getCPtr(result), result, cursor), true);
  }

  public GroupApplicationPage(GroupApplicationPage page) {
    this(flooJNI.new_GroupApplicationPage__SWIG_3(GroupApplicationPage.getCPtr(page), page), true);
  }

}
