package im.floo.floolib;

/** Stand-in for the floo IM SDK's connection states (the native library can't be had here). */
public enum BMXConnectStatus {
    Disconnected, Connected
}
