/*
 * Opens app assets by path, returning the asset's stream, or null when AssetManager cannot open
 * it.
 */
package d.b.a.a;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class a_2 {

    public final AssetManager a;

    public a_2(final AssetManager assetManager) {
        this.a = assetManager;
    }

    public InputStream a(final String assetPath) {
        // Drops the first character, so "/data/x" opens "data/x".
        final String fixedAssetPath = assetPath.substring(1);

        try {
            return a.open(fixedAssetPath);
        } catch (final IOException e) {

            return null;
        }
    }
}
