package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for GPUImage's {@code GPUImageLookupFilter}: maps each colour through a lookup table
 * image laid out as an 8x8 grid of blue slices, each slice indexed by red (x) and green (y). Done on
 * the CPU; the table may have any size, coordinates are scaled to it.
 */
public class GPUImageLookupFilter extends GPUImageFilter {

    private Bitmap lookup;

    public GPUImageLookupFilter() {
    }

    public void setBitmap(Bitmap bitmap) {
        lookup = bitmap;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        if (source == null || lookup == null) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int lutWidth = lookup.getWidth();
        int lutHeight = lookup.getHeight();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Takes the nearest blue slice and cell, with no blending and no intensity setting.
            // The library's shader mixes the two nearest blue slices.
            int slice = Color.blue(c) * 63 / 255;
            int x = (slice % 8) * 64 + Color.red(c) * 63 / 255;
            int y = (slice / 8) * 64 + Color.green(c) * 63 / 255;
            int mapped = lookup.getPixel(x * lutWidth / 512, y * lutHeight / 512);
            pixels[i] = Color.argb(Color.alpha(c), Color.red(mapped), Color.green(mapped), Color.blue(mapped));
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
