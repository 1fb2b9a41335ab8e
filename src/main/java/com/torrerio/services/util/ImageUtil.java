/*
 * Loads images from streams, makes single-colour images and checks whether an image is a single
 * colour. getBufferedImageFromInputStream reads the first image with the first matching ImageIO
 * reader. For a truecolour PNG with a tRNS key colour it passes that image to
 * applyTransparentColor, which copies it into an ABGR image and clears alpha on pixels equal to
 * the key. isPure reports whether all pixels hold the same value.
 */
package com.torrerio.services.util;

import com.sun.imageio.plugins.png.PNGMetadata;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

public class ImageUtil {

    /** PNG IHDR colour type of truecolour images without alpha, the only type whose tRNS chunk holds an RGB key colour. */
    private static final int PNG_COLOR_RGB = 2;

    /**
     * 把与 PNG 透明色相同的像素设为全透明。
     */
    private static BufferedImage applyTransparentColor(final BufferedImage sourceImg,
                                                       final PNGMetadata pngMetadata) {
        // Drawing into a TYPE_4BYTE_ABGR image gives every pixel four bytes, and getDataElements
        // returns them in band order red, green, blue, alpha, which the loop below relies on.
        final BufferedImage targetImg = new BufferedImage(sourceImg.getWidth(),
                sourceImg.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        final Graphics graphics = targetImg.getGraphics();

        graphics.drawImage(sourceImg, 0, 0, sourceImg.getWidth(), sourceImg.getHeight(), null);

        // The int tRNS samples are cast to byte to compare with the signed raster bytes: 200
        // becomes -56 on both sides.
        final byte red = (byte) pngMetadata.tRNS_red;
        final byte green = (byte) pngMetadata.tRNS_green;
        final byte blue = (byte) pngMetadata.tRNS_blue;

        final byte[] pixels = (byte[]) targetImg.getRaster().getDataElements(targetImg.getMinX(),
                targetImg.getMinY(), targetImg.getWidth(), targetImg.getHeight(), null);

        for (int i = 0; i < pixels.length; i += 4) {
            if (pixels[i] == red && pixels[i + 1] == green && pixels[i + 2] == blue) {
                pixels[i + 3] = (byte) 0;
            }
        }

        targetImg.getRaster().setDataElements(targetImg.getMinX(), targetImg.getMinY(),
                targetImg.getWidth(), targetImg.getHeight(), pixels);

        return targetImg;
    }

    public static BufferedImage getBufferedImageFromInputStream(final InputStream data)
            throws IOException {
        final ImageInputStream img = ImageIO.createImageInputStream(data);
        final Iterator<ImageReader> readers = ImageIO.getImageReaders(img);

        // Without a reader the stream falls back to ImageIO.read, which returns null when no
        // reader can decode it.
        if (!readers.hasNext()) {
            return ImageIO.read(img);
        }

        final ImageReader reader = readers.next();

        final ImageReadParam irp = reader.getDefaultReadParam();
        // Seek-forward-only input is enough because only image 0 and its metadata are read.
        reader.setInput(img, true);
        BufferedImage bImg = reader.read(0, irp);
        final IIOMetadata meta = reader.getImageMetadata(0);
        // 透明色从 PNG 元数据中读取
        if (meta instanceof PNGMetadata) {

            final PNGMetadata pmdata = (PNGMetadata) meta;

            if (pmdata.tRNS_present && pmdata.IHDR_colorType == PNG_COLOR_RGB) {
                bImg = applyTransparentColor(bImg, pmdata);
            }
        }

        return bImg;
    }

    /**
     * 创建一幅纯色图
     */
    public static BufferedImage getPureColorImage(final int width, final int height,
                                                  final Color color, final boolean supportAlpha) {
        // supportAlpha picks TYPE_INT_ARGB so a translucent colour keeps its alpha; with
        // TYPE_INT_RGB the colour is composited over the image's initial black and no alpha is
        // stored.
        final BufferedImage bufflmg = new BufferedImage(width, height,
                supportAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        final Graphics g = bufflmg.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return bufflmg;
    }

    /**
     * 创建一幅不带透明通道的纯色图
     */
    public static BufferedImage getPureColorNoAlphaImage(final int width, final int height,
                                                         final Color color) {
        return getPureColorImage(width, height, color, false);
    }

    /**
     * 判断是否是纯色
     */
    public static boolean isPure(final BufferedImage image) {
        // c is the number of array elements per pixel, e.g. 3 for TYPE_3BYTE_BGR or 1 for
        // TYPE_INT_ARGB, and each pixel's c elements are compared with those of the first pixel.
        // For a 2 by 2 TYPE_3BYTE_BGR image, 12 bytes give c = 3 and the pixels at offsets 3, 6
        // and 9 are checked.
        final int iw = image.getWidth();
        final int ih = image.getHeight();
        final Object ra = image.getRaster().getDataElements(0, 0, iw, ih, null);
        if (ra instanceof byte[]) {
            final byte[] data = (byte[]) ra;
            final int len = data.length;
            final int c = len / (iw * ih);

            for (int i = c; i < len; i += c) {
                for (int j = 0; j < c; j++) {
                    if (data[j] != data[i + j]) {
                        return false;
                    }
                }
            }

            return true;
        } else if (ra instanceof short[]) {
            final short[] data = (short[]) ra;
            final int len = data.length;
            final int c = len / (iw * ih);

            for (int i = c; i < len; i += c) {
                for (int j = 0; j < c; j++) {
                    if (data[j] != data[i + j]) {
                        return false;
                    }
                }
            }

            return true;
        } else if (ra instanceof int[]) {
            final int[] data = (int[]) ra;
            final int len = data.length;
            final int c = len / (iw * ih);

            for (int i = c; i < len; i += c) {
                for (int j = 0; j < c; j++) {
                    if (data[j] != data[i + j]) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            // Other transfer types go through Quantize.getPixels into one int per pixel, and each
            // value is compared with the first.
            final int[] data = Quantize.getPixels(image, new int[iw * ih]);
            final int len = data.length;
            final int prv = data[0];

            for (int i = 0; i < len; i++) {
                if (prv != data[i]) {
                    return false;
                }
            }

            return true;
        }
    }
}
