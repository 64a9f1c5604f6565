/*
 * Plain pointer holder with no finalize or delete, so dropping it frees nothing natively; getCPtr
 * maps null to 0.
 */
package im.floo.floolib;

public class SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup__SharedFile_t {
  public transient long swigCPtr;

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup__SharedFile_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup__SharedFile_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__shared_ptrT_floo__BMXGroup__SharedFile_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
