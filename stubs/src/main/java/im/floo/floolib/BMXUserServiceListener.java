package im.floo.floolib;

/**
 * Stand-in for the floo IM SDK's user event listener (the native library can't be had here). The
 * base handlers do nothing; subclasses override what they need.
 */
public class BMXUserServiceListener {
    public void onConnectStatusChanged(BMXConnectStatus status) {
    }

    public void onUserSignIn(BMXUserProfile profile) {
    }

    public void onUserSignOut(BMXErrorCode error) {
    }

    public void onInfoUpdated(BMXUserProfile profile) {
    }

    public void onOtherDeviceSingIn(int deviceSN) {
    }

    public void onOtherDeviceSingOut(int deviceSN) {
    }
}
