/*
 * Resolves g_2 objects by country calling code. k0.b() maps the code to a list of strings, and
 * only a list holding just "001" is passed on to b_4 together with map d and path a.
 */
package d.b.a.a;

import app.autodelete.k0;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class c_2 {

    public final b_2 b_4;
    public final ConcurrentHashMap<String, g_2> c = new ConcurrentHashMap<String, g_2>();
    public final ConcurrentHashMap<Integer, g_2> d = new ConcurrentHashMap<Integer, g_2>();
    public final String a = "/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto";

    public c_2(final a_2 assetLoader) {
        this.b_4 = new b_2(assetLoader);
    }

    public g_2 a(final int countryCallingCode) {
        final List<String> countryCodes = (List<String>) k0.b().get(countryCallingCode);
        if (countryCodes.size() == 1 && "001".equals(countryCodes.get(0))) {
            return b_4.a(countryCallingCode, d, a);
        }
        // Any other list yields null, including a longer list that also contains "001".
        return null;
    }
}
