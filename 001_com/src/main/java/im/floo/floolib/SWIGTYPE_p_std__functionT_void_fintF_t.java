/*
 * Opaque holder for a native pointer; futureUse is unused, and nothing here calls into flooJNI or
 * frees the pointer.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__functionT_void_fintF_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__functionT_void_fintF_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__functionT_void_fintF_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__functionT_void_fintF_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
