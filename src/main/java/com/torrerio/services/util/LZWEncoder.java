package com.torrerio.services.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes LZW-compressed pixel data as a code-size byte, then packets of at most 254 bytes each
 * prefixed by its length, then a zero byte.
 */
class LZWEncoder {
	static final int maxBits = 12;
	static final int hashSize = 5003;

	private int remaining; // number of pixels remaining to be encoded
	private int pixelPos; // current index into pixels array
	private int width; // image dimensions
	private int height;
	private byte[] pixels;
	private int minCodeSize; // minimum size of input data

	int codeSize; // number of bits/code
	int maxCode; // maximum code, given numBits

	int initCodeSize;

	int clearCode;
	int eofCode;
	int accumCount; // number of bytes in the current packet
	private static final int noCode = -1;

	int hashBits = maxBits; // used in hashing procedure
	/**
	 * Codes are at most 12 bits, so the dictionary holds at most 4096 codes.
	 */
	int tableLimit = 1 << maxBits;
	int[] hashTable = new int[hashSize];

	int[] codeTable = new int[hashSize];

	int tableSize = hashSize; // hash table size

	int nextCode = 0;
	boolean clearPending = false;
	int accum = 0;
	int accumBits = 0;
	int[] bitMasks = { 0x00000000, 0x00000001, 0x00000003, 0x00000007, 0x0000000F, 0x0000001F, 0x0000003F, 0x0000007F,
			0x000000FF, 0x000001FF, 0x000003FF, 0x000007FF, 0x00000FFF, 0x00001FFF, 0x00003FFF, 0x00007FFF, 0x0000FFFF };

	byte[] accumBuffer = new byte[256];

	// Add a byte to the end of the current packet, and flush the packet
	// once it holds 254 bytes.
	void appendByte(byte c, OutputStream outs) throws IOException {

		// Packets are capped at 254 bytes; the length byte is written separately by flushAccum.
		accumBuffer[accumCount++] = c;

		if (accumCount >= 254) {

			flushAccum(outs);

		}

	}

	final int bitMask(int bits) {

		return (1 << bits) - 1;

	}

	/**
	 * Writes the 'initial code size' byte, the compressed data and the block
	 * terminator.
	 */
	void encode(OutputStream os) throws IOException {

		os.write(minCodeSize);

		// Resets the pixel cursor so each encode starts from the first pixel.
		remaining = width * height; // reset navigation variables

		pixelPos = 0;

		compress(minCodeSize + 1, os);

		os.write(0);

	}

	void clearBlock(OutputStream outs) throws IOException {

		clearHash(tableSize);

		nextCode = eofCode + 1;

		clearPending = true;

		output(clearCode, outs);

	}

	void clearHash(int hsize) {

		for (int i = 0; i < hsize; ++i) {

			hashTable[i] = noCode;

		}

	}

	void output(int code, OutputStream outs) throws IOException {

		// Clears any bits above the pending ones so the new code is ORed into zeros.
		accum &= bitMasks[accumBits];

		if (accumBits > 0) {

			accum |= (code << accumBits);

		} else {

			accum = code;

		}

		accumBits += codeSize;

		while (accumBits >= 8) {

			appendByte((byte) (accum & 0xff), outs);

			accum >>= 8;

			accumBits -= 8;

		}

		// The width changes only after the current code is written with the old width; a clear
		// resets it to the initial size.
		if (nextCode > maxCode || clearPending) {

			if (clearPending) {

				codeSize = initCodeSize;

				maxCode = bitMask(codeSize);

				clearPending = false;

			} else {

				++codeSize;

				// At 12 bits maxCode equals tableLimit, and nextCode never exceeds tableLimit, so
				// the width stops growing.
				if (codeSize == maxBits) {

					maxCode = tableLimit;

				} else {

					maxCode = bitMask(codeSize);

				}

			}

		}

		if (code == eofCode) {

			// At EOF, write the rest of the buffer.

			while (accumBits > 0) {

				appendByte((byte) (accum & 0xff), outs);

				accum >>= 8;

				accumBits -= 8;

			}

			flushAccum(outs);

		}

	}

	/**
	 * Controls LZW image compression.
	 */
	void compress(int initiaBits, OutputStream outs) throws IOException {

		int idx;

		initCodeSize = initiaBits;

		clearPending = false;

		codeSize = initCodeSize;

		maxCode = bitMask(initiaBits);

		// For minCodeSize 8: initiaBits is 9, the clear code is 256, EOF is 257 and the first free
		// code is 258.
		clearCode = 1 << (initiaBits - 1);

		eofCode = clearCode + 1;

		nextCode = eofCode + 1;

		accumCount = 0; // Clear packet

		int ent = readPixel();

		int hshift = 0;

		// With tableSize 5003 the loop runs 4 times (5003, 10006, 20012, 40024), so hshift becomes
		// 4.
		for (int fcode = tableSize; fcode < 65536; fcode *= 2)

			++hshift;

		hshift = 8 - hshift; // set hash code range bound

		int hSize = tableSize;

		clearHash(hSize);

		output(clearCode, outs);

		outer_loop: while ((idx = readPixel()) != noCode) {

			// Packs the pixel above the 12-bit prefix code into a non-negative key, so -1 can mark
			// an empty slot.
			int fcode = (idx << hashBits) + ent;

			// With hshift 4, idx at most 255 and ent below 4096, i stays below 4096 and within the
			// 5003-entry table.
			int i = (idx << hshift) ^ ent; // xor hashing

			if (hashTable[i] == fcode) {

				ent = codeTable[i];

				continue;

			} else if (hashTable[i] >= 0) // non-empty slot
			{

				// Probes backwards by a fixed step and wraps at the table size; slot 0 would give
				// a step equal to the table size, so it uses 1.
				int disp = hSize - i; // secondary hash

				if (i == 0)

					disp = 1;

				do {

					if ((i -= disp) < 0)

						i += hSize;

					if (hashTable[i] == fcode) {

						ent = codeTable[i];

						continue outer_loop;

					}

				} while (hashTable[i] >= 0);

			}

			output(ent, outs);

			ent = idx;

			// Once 4096 codes exist, a clear code is sent and the dictionary restarts instead of
			// growing.
			if (nextCode < tableLimit) {

				codeTable[i] = nextCode++; // code -> hashtable

				hashTable[i] = fcode;

			} else {

				clearBlock(outs);

			}

		}

		// Put out the final code.

		output(ent, outs);

		output(eofCode, outs);

	}

	private int readPixel() {

		if (remaining == 0) {

			return noCode;

		} else {

			remaining--;

			byte pix = pixels[pixelPos++];

			// Masks the signed byte to 0..255.
			return pix & 0xff;

		}

	}

	LZWEncoder(int width, int height, byte[] pixels, int colorDepth) {

		this.width = width;

		this.height = height;

		// Copies the pixels so later changes by the caller do not affect the output.
		this.pixels = pixels.clone();

		// The minimum code size is at least 2, even for 1-bit colour depth.
		this.minCodeSize = Math.max(2, colorDepth);

	}

	// Write the current packet, prefixed by its length, to the stream.
	void flushAccum(OutputStream outs) throws IOException {

		if (accumCount > 0) {

			outs.write(accumCount);

			outs.write(accumBuffer, 0, accumCount);

			accumCount = 0;

		}

	}
}
