package im.floo.floolib;

/** Stand-in for the floo IM SDK's error codes (the native library can't be had here). */
public enum BMXErrorCode {
    NoError, GeneralError, InvalidParam, NotFound, NetworkError, InvalidToken, ServerError
}
