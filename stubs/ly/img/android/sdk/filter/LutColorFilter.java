// Stand-in for the PhotoEditor SDK, which no registry here serves: only what the app calls.
package ly.img.android.sdk.filter;

import android.graphics.Bitmap;

import ly.img.android.sdk.configuration.AbstractConfig;

/**
 * A colour filter with a lookup table per channel: value v becomes 255 * (v / 255) ^ gamma of
 * that channel. Alpha is kept.
 */
public class LutColorFilter implements AbstractConfig.ImageFilterInterface {
    private final String name;
    private final int[][] tables = new int[3][256];

    public LutColorFilter(String name, double redGamma, double greenGamma, double blueGamma) {
        this.name = name;
        double[] gammas = {redGamma, greenGamma, blueGamma};
        for (int channel = 0; channel < 3; channel++) {
            for (int v = 0; v < 256; v++) {
                tables[channel][v] = (int) Math.round(255 * Math.pow(v / 255.0, gammas[channel]));
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /** A new bitmap with every pixel of source mapped through the tables; source is left as it is. */
    public Bitmap renderImage(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | tables[0][(p >> 16) & 0xFF] << 16 | tables[1][(p >> 8) & 0xFF] << 8 | tables[2][p & 0xFF];
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
