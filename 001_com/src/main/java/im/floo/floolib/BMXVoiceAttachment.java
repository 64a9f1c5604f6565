/*
 * Wraps a native voice attachment as a BMXFileAttachment subclass. Constructors give the base
 * class an upcast pointer, and this class keeps the raw pointer plus its own ownership flag.
 * delete releases this level, zeroes the pointer, then runs the base delete.
 */
package im.floo.floolib;

public class BMXVoiceAttachment extends BMXFileAttachment {
  public transient long swigCPtr;
  /**
   * Kept separate from the base class flag, since the base is always constructed with true.
   */
  public transient boolean swigCMemOwnDerived;

  public BMXVoiceAttachment(long cPtr, boolean cMemoryOwn) {
    super(flooJNI.BMXVoiceAttachment_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(BMXVoiceAttachment obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static BMXVoiceAttachment dynamic_cast(BMXMessageAttachment attachment_p) {
    long cPtr = flooJNI.BMXVoiceAttachment_dynamic_cast(BMXMessageAttachment.getCPtr(attachment_p), attachment_p);
    // Zero yields null; any other pointer gets a wrapper that owns it.
    return (cPtr == 0) ? null : new BMXVoiceAttachment(cPtr, true);
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        // Cleared before the native delete so that a later finalize or a second call does not free
        // it twice.
        swigCMemOwnDerived = false;
        flooJNI.delete_BMXVoiceAttachment(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int duration() {
    return flooJNI.BMXVoiceAttachment_duration(swigCPtr, this);
  }

  public BMXMessageAttachment.Type type() {
    return BMXMessageAttachment.Type.swigToEnum(flooJNI.BMXVoiceAttachment_type(swigCPtr, this));
  }

  public BMXMessageAttachment clone() {
    long cPtr = flooJNI.BMXVoiceAttachment_clone(swigCPtr, this);
    // Returns a base BMXMessageAttachment wrapper, not a BMXVoiceAttachment, and that wrapper owns
    // the returned pointer.
    return (cPtr == 0) ? null : new BMXMessageAttachment(cPtr, true);
  }

  public BMXVoiceAttachment(String file, int duration, String data) {
    this(flooJNI.new_BMXVoiceAttachment__SWIG_0(file, duration, data), true);
  }

  public BMXVoiceAttachment(String file, int duration) {
    this(flooJNI.new_BMXVoiceAttachment__SWIG_1(file, duration), true);
  }

  public BMXVoiceAttachment(String file, int duration, String data, long fileLength) {
    this(flooJNI.new_BMXVoiceAttachment__SWIG_2(file, duration, data, fileLength), true);
  }

}
