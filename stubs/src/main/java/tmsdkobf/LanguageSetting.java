// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// the SDK's language for the province/city/carrier names (0 simplified Chinese, 1 Hong Kong,
// 2 Taiwan, 3 Tibetan, 4 English), kept for the process.
package tmsdkobf;

public class LanguageSetting {
    private static volatile int lanId = 0;

    public static boolean isValid(int id) {
        return id >= 0 && id <= 4;
    }

    public int getLanId() {
        return lanId;
    }

    public void setLanId(int id) {
        lanId = id;
    }
}
