package im.floo.floolib;

/** Stand-in for the floo IM SDK's signed-in user profile (the native library can't be had here). */
public class BMXUserProfile {
    private final long mUserId;
    private final String mUserName;

    public BMXUserProfile(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long userId() {
        return mUserId;
    }

    public String username() {
        return mUserName;
    }
}
