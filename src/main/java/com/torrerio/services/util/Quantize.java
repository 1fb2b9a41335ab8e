package com.torrerio.services.util;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.util.Set;
import java.util.TreeSet;

/**
 * Reduces an image to an indexed-color image using a color tree over the RGBA components.
 */
public class Quantize {

    static final boolean ENABLED = true;

    /**
     * If the pixels contain more distinct colors than this, the image is returned unchanged
     * (unless the color check is skipped).
     */
    static final int MAX_COLORS = 255;

    /**
     * The number of tree nodes above which the deepest leaves are pruned while building the tree.
     */
    static final int MAX_NODES = 266817;

    /**
     * The maximum depth of the color tree.
     */
    static final int MAX_DEPTH = 8;

    static final int CHILD_COUNT = 16;

    /**
     * Reads the pixels and calls the five-argument overload, so an image with more than MAX_COLORS
     * distinct colors comes back unchanged.
     */
    public static BufferedImage process(BufferedImage image, int colorCount,
                                        boolean forceFullColorRange, boolean forceOneBitTransparency) {
        // For the non-premultiplied ARGB int type this new array is ignored and the raster's own array is
        // returned instead. Cube copies it before use.
        int[] rgbPixels = getPixels(image, new int[image.getWidth() * image.getHeight()]);
        return process(image, rgbPixels, colorCount, forceFullColorRange, forceOneBitTransparency);
    }

    /**
     * 利用 RGBA 值对图像进行压缩，减少图像中的颜色数量
     * @param image  图像
     * @param pixels RGBA 数组
     * @param colorCount 压缩后的最大颜色数量
     * @param forceFullColorRange true 时通过误差扩散生成索引图像，false 时直接按颜色树映射像素
     * @param forceOneBitTransparency 是否强制使用 1 bit 的透明度
     * @return 压缩后的索引图像，颜色数超过 MAX_COLORS 时返回原图
     */
    public static BufferedImage process(BufferedImage image, int[] pixels, int colorCount,
                                        boolean forceFullColorRange, boolean forceOneBitTransparency) {
        return process(image, pixels, colorCount, forceFullColorRange, forceOneBitTransparency, false);
    }

    /**
     * 利用 RGBA 值对图像进行压缩，减少图像中的颜色数量
     *
     * @param image  图像
     * @param pixels RGBA 数组
     * @param colorCount 压缩后的最大颜色数量
     * @param forceFullColorRange true 时通过误差扩散生成索引图像，false 时直接按颜色树映射像素
     * @param forceOneBitTransparency 是否强制使用 1 bit 的透明度
     * @param format 为 false 时，若像素颜色超过 MAX_COLORS 种则直接返回原图；为 true 时跳过该检查
     * @return 压缩后的索引图像或原图
     */
    public static BufferedImage process(BufferedImage image, int[] pixels, int colorCount,
                                        boolean forceFullColorRange, boolean forceOneBitTransparency, boolean format) {

        // Stops at the first distinct color past MAX_COLORS, so the set never holds more than 256
        // values.
        if (!format) {
            Set<Integer> sets = new TreeSet<Integer>();
            for (int pixel : pixels) {
                sets.add(pixel);
                if (sets.size() > MAX_COLORS) {
                    return image;
                }
            }
        }
        // These three steps must run in this order. reduceTree needs the counts from buildTree,
        // and createImage needs the reduced tree to assign palette indices.
        Cube qi = new Cube(image, pixels, colorCount, forceFullColorRange, forceOneBitTransparency);
        qi.buildTree();
        qi.reduceTree();
        return qi.createImage();

    }

    static class Cube {

        static class Node {

            /**
             * This is the root constructor. Its parent points to itself, which is how toString
             * recognises the root. Its error is Integer.MAX_VALUE so that reduce never merges it.
             * A centre of 128 splits each component range in half.
             */
            Node(Cube cube) {

                this.cube = cube;
                parent = this;
                children = new Node[CHILD_COUNT];
                childIndex = 0;
                level = 0;

                error = Integer.MAX_VALUE;

                centerRed = 128;
                centerGreen = 128;
                centerBlue = 128;

                centerAlpha = 128;
            }

            /**
             * Squared distance in RGBA space. With components in 0..255, the largest value is 4 *
             * 255 * 255 = 260100, well within int.
             */
            static final int distanceSquared(int red1, int green1, int blue1, int alpha1,
                                             int red2, int green2, int blue2, int alpha2) {

                int deltaRed = red1 - red2;
                int deltaGreen = green1 - green2;
                int deltaBlue = blue1 - blue2;
                int deltaAlpha = alpha1 - alpha2;

                return deltaRed * deltaRed + deltaGreen * deltaGreen + deltaBlue * deltaBlue +
                        deltaAlpha * deltaAlpha;

            }

            /**
             * Folds this node's pixel count and sums into its parent, then detaches it, so the
             * parent stands for these pixels from now on. cube.colorCount is left unchanged;
             * callers recount it.
             */
            void mergeIntoParent() {

                Node parent = this.parent;
                parent.childCount--;
                parent.pixelCount += pixelCount; // sum
                parent.redSum += redSum;
                parent.greenSum += greenSum;
                parent.blueSum += blueSum;
                parent.alphaSum += alphaSum;
                parent.children[childIndex] = null;
                cube.nodeCount--;
                cube = null;
                this.parent = null;
            }

            /**
             * Child index bits are 1 = red, 2 = green, 4 = blue and 8 = alpha. Each bit is set
             * when that component lies above the parent's centre, the same layout buildTree and
             * createImage use. Only nodes at the current cube depth count towards cube.colorCount.
             */
            Node(Node parent, int childIndex, int level) {

                // A node is a leaf if it's at the maximum cube depth.
                Cube cube = parent.cube;
                this.cube = cube;
                this.parent = parent;
                children = new Node[CHILD_COUNT];
                this.childIndex = childIndex;
                this.level = level;
                cube.nodeCount++;
                if (level == cube.depth) cube.colorCount++;

                parent.childCount++;
                parent.children[childIndex] = this;

                // Compute the centroid.
                int delta = 1 << (MAX_DEPTH - level) >> 1;
                this.centerRed = parent.centerRed + ((childIndex & 1) != 0 ? delta : -delta);
                this.centerGreen = parent.centerGreen + ((childIndex & 2) != 0 ? delta : -delta);
                this.centerBlue = parent.centerBlue + ((childIndex & 4) != 0 ? delta : -delta);
                this.centerAlpha = parent.centerAlpha + ((childIndex & 8) != 0 ? delta : -delta);
            }

            /**
             * Post-order pass: children are reduced before their parent, so a whole branch can
             * collapse upward in one pass. A node is merged when at most minimumError pixels
             * passed through it. Survivors holding pixels are counted as colors, and the smallest
             * surviving error is returned as the next threshold.
             */
            int reduce(int minimumError, int nextError) {

                if (childCount != 0) for (int child = 0; child < CHILD_COUNT; child++) {
                    Node node = children[child];
                    if (node != null) {
                        nextError = node.reduce(minimumError, nextError);
                    }
                }

                if (error <= minimumError) {
                    mergeIntoParent();
                } else {
                    if (pixelCount != 0) cube.colorCount++;
                    if (error < nextError) nextError = error;
                }

                return nextError;
            }

            /**
             * Searches the entire subtree, not only the branch the color would fall into. Only
             * strictly closer entries replace the best one, so the caller must start bestDistance
             * high. Palette indices must already be assigned.
             */
            void findNearest(int red, int green, int blue, int alpha, Search search) {

                if (childCount != 0) for (int child = 0; child < CHILD_COUNT; child++) {
                    Node node = children[child];
                    if (node != null) {
                        node.findNearest(red, green, blue, alpha, search);
                    }
                }

                if (pixelCount != 0) {

                    int distance = distanceSquared((cube.palette[0][paletteIndex]) & 0xff,
                            (cube.palette[1][paletteIndex]) & 0xff,
                            (cube.palette[2][paletteIndex]) & 0xff,
                            (cube.palette[3][paletteIndex]) & 0xff,
                            red, green, blue, alpha);

                    if (distance < search.bestDistance) {
                        search.bestDistance = distance;
                        search.bestIndex = paletteIndex;
                    }

                }
            }

            /**
             * Merges every node at the current cube depth into its parent. The caller then lowers
             * depth, so later pixels stop one level higher.
             */
            void pruneLeaves() {

                if (childCount != 0) for (int child = 0; child < CHILD_COUNT; child++) {
                    Node node = children[child];
                    if (node != null) {
                        node.pruneLeaves();
                    }
                }

                // Merge leaf nodes in parents.

                if (level == cube.depth) mergeIntoParent();
            }

            void assignPaletteIndices() {

                if (childCount != 0) for (int child = 0; child < CHILD_COUNT; child++) {
                    Node node = children[child];
                    if (node != null) {
                        node.assignPaletteIndices();
                    }
                }

                if (pixelCount != 0) {
                    // Adding half the count rounds to the nearest value: a sum of 5 over 2 pixels
                    // gives (5 + 1) / 2 = 3.
                    int half = pixelCount >> 1; // for rounding
                    // Indices start at opaqueColorCount, which createImage resets, so slot 0 stays
                    // free for the transparent color when there is one. Indices follow the
                    // post-order walk.
                    int paletteIndex = cube.colorCount;
                    // Component values 0..255 are stored as signed bytes; readers mask them with
                    // 0xff.
                    cube.palette[0][paletteIndex] = (byte) ((redSum + half) / pixelCount);
                    cube.palette[1][paletteIndex] = (byte) ((greenSum + half) / pixelCount);
                    cube.palette[2][paletteIndex] = (byte) ((blueSum + half) / pixelCount);
                    cube.palette[3][paletteIndex] = (byte) ((alphaSum + half) / pixelCount);
                    cube.colorCount++;
                    this.paletteIndex = paletteIndex;
                }
            }

            @Override
            public String toString() {

                StringBuffer s = new StringBuffer();
                if (parent == this) s.append("root");
                else s.append("node");
                s.append(' ').append(level).append(" [").
                        append(centerRed).append(',').
                        append(centerGreen).append(',').
                        append(centerBlue).append(',').
                        append(centerAlpha).append(']');

                return new String(s);
            }

            int pixelCount; // The number of pixels in this node.
            int redSum; // The sums of the RGBA components of the pixels in this node.
            int greenSum;
            int blueSum;
            int alphaSum;
            int paletteIndex; // The index of this node's palette entry.

            Cube cube;
            Node parent;
            Node[] children;
            int childIndex; // The child index of this node (an instance variable for speed).
            int level; // The depth of this node in the cube hierarchy.
            int childCount; // The number of non-null children for this node.

            int centerRed; // The centroid color of this node.
            int centerGreen;
            int centerBlue;

            int centerAlpha;

            int error; // The number of pixels that passed through this node; used as the reduction threshold.
        }

        static class Search {
            int bestIndex;
            int bestDistance;
        }

        Cube(BufferedImage image, int[] pixels, int colorCount, boolean forceFullColorRange,
             boolean forceOneBitTransparency) {

            this.image = image;

            // Copy the pixels.
            if (pixels != null) {
                // Copied because getPixels may return the image's live raster array. A null array
                // leaves this.pixels null, and buildTree then fails.
                this.pixels = pixels.clone();
            }
            this.maxColors = colorCount;
            this.fullColorRange = forceFullColorRange;
            this.forceOneBitTransparency = forceOneBitTransparency;

            // Compute the cube depth: one level per factor of four in the color count.
            depth = 1;
            // Examples: 256 colors loops five times (256, 64, 16, 4, 1), giving depth 6 - 1 = 5.
            // 16 colors gives 3. 0 colors gives 1, which is raised to the minimum of 2.
            for (int i = colorCount; i != 0; i /= 4)
                depth++;
            if (depth > 1) depth = depth - 1;
            if (depth > MAX_DEPTH) depth = MAX_DEPTH;
            else if (depth < 2) depth = 2;

            // Initialize the root of the tree.
            root = new Node(this);
        }

        void buildTree() {

            hasTransparent = false;
            opaqueColorCount = 0;
            for (int pixel = 0; pixel < pixels.length; pixel++) {
                int pixelValue = pixels[pixel];
                int red = (pixelValue >> 16) & 0xff;
                int green = (pixelValue >> 8) & 0xff;
                int blue = pixelValue & 0xff;
                int alpha = (pixelValue >> 24) & 0xff;

                // Alpha below 128 becomes fully transparent and the rest fully opaque. The
                // thresholded value is also what gets summed into the leaf.
                if (forceOneBitTransparency) {
                    alpha = (alpha < 128 ? 0 : 255);
                }

                // Only pixels with some opacity enter the tree; all fully transparent pixels share
                // one reserved palette slot.
                if (alpha > 0) {
                    int parentRed = red;
                    int parentGreen = green;
                    int parentBlue = blue;
                    int parentAlpha = alpha;

                    // Prune the deepest leaves when the tree grows too large.
                    if (nodeCount > MAX_NODES) {
                        // Checked before each pixel, so the tree can pass MAX_NODES by at most one
                        // pixel's path. Pruning may repeat, lowering depth several times.
                        root.pruneLeaves();
                        depth--;
                    }
                    // Descend from the root to the leaf this pixel belongs to.
                    Node node = root;
                    for (int level = 1; level <= depth; level++) {

                        int childIndex = ((red > node.centerRed) ? 1 : 0) |
                                (((green > node.centerGreen) ? 1 : 0) << 1) |
                                (((blue > node.centerBlue) ? 1 : 0) << 2) |
                                (((alpha > node.centerAlpha) ? 1 : 0) << 3);

                        Node child = node.children[childIndex];
                        if (child == null) {
                            child = new Node(node, childIndex, level);
                        }
                        node = child;
                        // error counts every pixel that passes through a node, so a parent's count
                        // always includes its children's.
                        node.error++;
                    }

                    node.pixelCount++;
                    node.redSum += parentRed;
                    node.greenSum += parentGreen;
                    node.blueSum += parentBlue;
                    node.alphaSum += parentAlpha;
                } else if (!hasTransparent) {
                    hasTransparent = true;
                    colorCount++;
                    opaqueColorCount = 1;
                }
            }
        }

        /**
         * Reduces the cube tree using an error minimization algorithm.
         */
        void reduceTree() {

            // Each pass resets colorCount and recounts the survivors, raising the threshold to the
            // smallest surviving error until the count fits maxColors. The first pass merges nodes
            // reached by a single pixel. No pass runs if the tree already fits.
            int nextError = 1;
            while (colorCount > maxColors) {
                int minimumError = nextError; // start at 1 (prune zero-error nodes)
                nextError = Integer.MAX_VALUE;
                colorCount = opaqueColorCount;
                nextError = root.reduce(minimumError, nextError); // colorCount incremented by reduce operation
            }
        }

        BufferedImage createImage() {

            if (hasTransparent) {
                // The palette size includes the transparent slot. Slot 0 is black with alpha 0.
                palette = new byte[4][colorCount];
                palette[0][0] = 0;
                palette[1][0] = 0;
                palette[2][0] = 0;
                palette[3][0] = 0;
            } else {
                palette = new byte[4][colorCount];
            }

            // Reset so that assignPaletteIndices numbers opaque colors from 1 when slot 0 is
            // transparent, ending at the same total.
            colorCount = opaqueColorCount;
            root.assignPaletteIndices();

            // Smallest bit count in 1..MAX_DEPTH that can index all colors, otherwise MAX_DEPTH + 1.
            int bits = MAX_DEPTH + 1;
            // Example: 20 colors gives 5 bits, since 2^5 = 32 >= 20.
            for (int bit = 1; bit <= MAX_DEPTH; bit++) {
                if ((1 << bit) >= colorCount) {
                    bits = bit;
                    break;
                }
            }
            IndexColorModel colorModel = null;
            if (!forceOneBitTransparency) {
                colorModel = new IndexColorModel(bits, colorCount, palette[0], palette[1], palette[2], palette[3]);
            } else {
                if (hasTransparent) {
                    // Index 0 is the transparent pixel; all other entries are opaque.
                    colorModel = new IndexColorModel(bits, colorCount, palette[0], palette[1], palette[2], 0);
                } else {
                    colorModel = new IndexColorModel(bits, colorCount, palette[0], palette[1], palette[2]);
                }
            }
            BufferedImage indexedImage = new BufferedImage(image.getWidth(), image.getHeight(),
                    BufferedImage.TYPE_BYTE_INDEXED, colorModel);

            if (!fullColorRange) {
                // Set all the pixels in the image by writing to the image's raster.
                byte[] indexData = ((DataBufferByte) indexedImage.getRaster().getDataBuffer()).getData();
                // Index i matches pixel i because the byte-indexed raster stores one byte per
                // pixel, row by row.
                for (int i = 0; i < pixels.length; i++) {
                    int pixel = pixels[i];
                    int red = (pixel >> 16) & 0xff;
                    int green = (pixel >> 8) & 0xff;
                    int blue = pixel & 0xff;
                    int alpha = (pixel >> 24) & 0xff;

                    if (forceOneBitTransparency) {
                        alpha = (alpha < 128 ? 0 : 255);
                    }

                    if (alpha == 0 && hasTransparent) {
                        indexData[i] = (byte) 0;
                    } else {

                        // Same descent as buildTree, stopping where a child is missing. These
                        // pixels built the tree, so that node is either a leaf or one that
                        // absorbed merged children, and it holds a palette index.
                        Node node = root;
                        while (true) {
                            int childIndex = ((red > node.centerRed) ? 1 : 0) |
                                    (((green > node.centerGreen) ? 1 : 0) << 1) |
                                    (((blue > node.centerBlue) ? 1 : 0) << 2) |
                                    (((alpha > node.centerAlpha) ? 1 : 0) << 3);
                            Node child = node.children[childIndex];
                            if (child == null) break;
                            node = child;
                        }
                        indexData[i] = (byte) node.paletteIndex;
                    }
                }
            } else {
                // Apply an error diffusion to the image.
                new DiffusionFilterOp().filter(image, indexedImage);
            }
            return indexedImage;
        }

        BufferedImage image; // The source image.
        int[] pixels; // The buffer for the source pixels.
        boolean hasTransparent; // Whether the palette has a single transparent color.
        byte[][] palette; // The palette of the image being quantized.
        int maxColors; // The maximum number of colors in the palette.
        int colorCount; // The number of colors in the palette during construction of the tree.
        int opaqueColorCount = 0; // The number of palette entries reserved for the transparent color.
        int nodeCount; // The number of nodes in the tree.
        int depth; // The depth of the cube of the tree.
        Node root; // The root node of the cube tree.
        boolean fullColorRange; // Use error diffusion instead of mapping pixels through the tree
        boolean forceOneBitTransparency; // Force 1-bit transparency by thresholding alpha
    }


    /**
     * Returns the ARGB pixels of the image.
     */
    public static int[] getPixels(BufferedImage image, int[] pixels) {
        int type = image.getType();
        // For the non-premultiplied ARGB int type, read directly from the raster's data buffer
        // instead of copying the pixels.

        if (type == BufferedImage.TYPE_INT_ARGB) {
            // Returns the raster's backing array, so the passed buffer is ignored and writes to
            // the result change the image.
            return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        } else {
            // Converts every pixel to default ARGB, filling the given buffer.
            return image.getRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0,
                    image.getWidth());
        }
    }

}
