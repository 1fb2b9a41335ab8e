/*
 * Writes palette indices straight into the target raster. Two rolling error rows carry each
 * pixel's quantisation error to its neighbours, and nearness is measured over alpha as well as
 * colour.
 */
package com.torrerio.services.util;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;

/**
 * Floyd-Steinberg 误差扩散：把源图像画到目标图像上。目标为索引色图像时，每个像素取调色板中最接近的颜色，并把误差按
 * 7/16、3/16、5/16、1/16 分给右、左下、下、右下的像素。
 */
public class DiffusionFilterOp {

    public BufferedImage filter(BufferedImage src, BufferedImage dst) {
        int width = src.getWidth();
        int height = src.getHeight();
        if (dst == null) {
            // With no target, an indexed image of the source's size is created with the default
            // palette of TYPE_BYTE_INDEXED.
            dst = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        }
        ColorModel colorModel = dst.getColorModel();
        if (!(colorModel instanceof IndexColorModel)) {
            // A non-indexed target gets a plain draw with no dithering.
            dst.getGraphics().drawImage(src, 0, 0, null);
            return dst;
        }
        IndexColorModel palette = (IndexColorModel) colorModel;
        int size = palette.getMapSize();
        // The palette channels are copied into arrays once, so the per-pixel search makes no calls
        // per entry.
        int[] pr = new int[size], pg = new int[size], pb = new int[size], pa = new int[size];
        for (int i = 0; i < size; i++) {
            pr[i] = palette.getRed(i);
            pg[i] = palette.getGreen(i);
            pb[i] = palette.getBlue(i);
            pa[i] = palette.getAlpha(i);
        }
        // Errors of the current and the next row, four channels per pixel, with one pixel of
        // margin on each side.
        int[] current = new int[(width + 2) * 4];
        int[] next = new int[(width + 2) * 4];
        WritableRaster raster = dst.getRaster();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = src.getRGB(x, y);
                int e = (x + 1) * 4;
                // Stored errors are already weighted by 7, 3, 5 or 1, so dividing by 16 here
                // applies the Floyd-Steinberg fraction. For example, a red error of 4 passed to
                // the right is stored as 28 and read as 28 / 16 = 1, since integer division
                // truncates toward zero.
                int a = clamp(((argb >>> 24) & 0xff) + current[e] / 16);
                int r = clamp(((argb >> 16) & 0xff) + current[e + 1] / 16);
                int g = clamp(((argb >> 8) & 0xff) + current[e + 2] / 16);
                int b = clamp((argb & 0xff) + current[e + 3] / 16);
                int best = 0;
                long bestDistance = Long.MAX_VALUE;
                // Linear search by squared ARGB distance. Only a strictly smaller distance
                // replaces best, so ties keep the lower palette index.
                for (int i = 0; i < size; i++) {
                    long da = a - pa[i], dr = r - pr[i], dg = g - pg[i], db = b - pb[i];
                    long distance = da * da + dr * dr + dg * dg + db * db;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = i;
                    }
                }
                raster.setSample(x, y, 0, best);
                // The error is measured from the clamped value, so any overshoot cut off by clamp
                // is not passed on.
                int[] error = {a - pa[best], r - pr[best], g - pg[best], b - pb[best]};
                for (int c = 0; c < 4; c++) {
                    current[e + 4 + c] += error[c] * 7;
                    // At x = 0, index e - 4 lands in the left margin slots, and at the last column
                    // e + 4 lands in the right ones. These slots absorb errors that fall outside
                    // the image.
                    next[e - 4 + c] += error[c] * 3;
                    next[e + c] += error[c] * 5;
                    next[e + 4 + c] += error[c];
                }
            }
            int[] swap = current;
            current = next;
            next = swap;
            // After the swap, next holds the finished row's buffer and is zeroed so it can gather
            // errors for the row below.
            java.util.Arrays.fill(next, 0);
        }
        return dst;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
