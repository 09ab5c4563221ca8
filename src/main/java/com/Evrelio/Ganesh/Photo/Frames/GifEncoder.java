/*
 * Encodes bitmaps as an animated GIF written straight to a stream. start() sets the stream, the
 * first addFrame() writes the header, each addFrame() writes one image, and finish() writes the
 * trailer. For each frame, buildPalette() and cut() build the palette, the nearest cache and
 * closest() map every pixel to an index, and compress() with writeCode() packs those indices for
 * writeFrame() to copy out. The work arrays are reused for every frame, so one encoder serves one
 * thread and one GIF at a time.
 */
package com.Evrelio.Ganesh.Photo.Frames;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes an animated GIF89a that loops forever. Each addFrame() call adds one frame shown for
 * 100 ms, with its own 256-entry colour table built by median cut. Alpha is ignored. The logical
 * screen takes the size of the first frame. Later frames are drawn at the top left, and the parts
 * of larger frames that fall outside the screen are cropped.
 */
public class GifEncoder {
    /** Frame delay in hundredths of a second, the pace of the capture. */
    private static final int DELAY = 10;
    /**
     * With 8-bit literals 0 to 255, code 256 resets the string table and code 257 ends the image
     * data.
     */
    private static final int CLEAR_CODE = 256;
    private static final int END_CODE = 257;
    /**
     * A power of two, so probing can wrap with a mask. At most 3838 codes (258 to 4095) are
     * stored, so the table stays under half full.
     */
    private static final int HASH_SIZE = 8192;

    private OutputStream out;
    private int screenWidth;
    private int screenHeight;

    // Colour reduction, indexed by 15-bit RGB key (5 bits per channel).
    private final int[] counts = new int[1 << 15];
    /**
     * Exact 8-bit channel sums per key, stored at 3*key, so bucket means keep full precision.
     */
    private final long[] sums = new long[3 << 15];
    private final int[] nearest = new int[1 << 15];
    private final int[] palette = new int[256];
    /**
     * Never above 256: cut() starts with a budget of 256, gives each half at least 1 and adds one
     * entry per leaf.
     */
    private int paletteSize;

    // LZW string table (open addressing on prefix << 8 | byte) and packed output bits.
    private final int[] hashKeys = new int[HASH_SIZE];
    private final int[] hashCodes = new int[HASH_SIZE];
    /**
     * Two bytes per pixel plus 16 exceed the worst case, since each pixel adds at most one code of
     * 12 bits.
     */
    private byte[] packed;
    private int packedLength;
    private int bitBuffer;
    private int bitCount;

    public GifEncoder() {
    }

    /**
     * Starts a new GIF on the stream. Nothing is written until the first frame arrives. Returns
     * false when the stream is null.
     */
    public boolean start(OutputStream os) {
        out = os;
        // Zero makes the next frame write a new header, so one encoder can start another GIF after
        // finish().
        screenWidth = 0;
        return os != null;
    }

    /**
     * Adds one frame. Returns false when start() has not been given a stream, the bitmap is null,
     * recycled or empty, or writing fails.
     */
    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null || frame.isRecycled()
                || frame.getWidth() <= 0 || frame.getHeight() <= 0) {
            return false;
        }
        try {
            if (screenWidth == 0) {
                screenWidth = Math.min(frame.getWidth(), 0xFFFF);
                screenHeight = Math.min(frame.getHeight(), 0xFFFF);
                // Header, screen descriptor without global colour table, NETSCAPE2.0 loop count 0.
                out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', (byte) screenWidth,
                        (byte) (screenWidth >> 8), (byte) screenHeight, (byte) (screenHeight >> 8),
                        0x70, 0, 0, 0x21, (byte) 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E',
                        '2', '.', '0', 3, 1, 0, 0, 0});
            }
            // Later frames are cropped from the top left: on a 640x480 screen, an 800x300 frame
            // gives w 640 and h 300.
            int w = Math.min(frame.getWidth(), screenWidth);
            int h = Math.min(frame.getHeight(), screenHeight);
            int[] pixels = new int[w * h];
            frame.getPixels(pixels, 0, w, 0, 0, w, h);
            writeFrame(pixels, w, h);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the trailer and flushes the stream, which is left open. Returns false when no frame
     * was written (then nothing is written) or writing fails.
     */
    public boolean finish() {
        OutputStream os = out;
        out = null;
        // Without a header, a lone trailer is not written. out is already cleared, so addFrame()
        // fails until the next start().
        if (os == null || screenWidth == 0) {
            return false;
        }
        try {
            os.write(0x3B);
            os.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeFrame(int[] pixels, int w, int h) throws IOException {
        buildPalette(pixels);
        byte[] indices = new byte[pixels.length];
        Arrays.fill(nearest, -1);
        for (int i = 0; i < pixels.length; i++) {
            int key = key15(pixels[i]);
            // closest() runs once per distinct key and works on the bucket's mean colour, so all
            // pixels in one bucket share an index.
            if (nearest[key] < 0) {
                nearest[key] = closest(key);
            }
            indices[i] = (byte) nearest[key];
        }
        // Graphic control (disposal 1, no transparency), then the image at 0,0 with a local
        // colour table of 2^(7+1) entries.
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0x04, DELAY, 0, 0, 0, 0x2C, 0, 0, 0, 0,
                (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8), (byte) 0x87});
        // Always the full 256 entries declared by 0x87. Slots past paletteSize stay zero, which is
        // black.
        byte[] table = new byte[768];
        for (int i = 0; i < paletteSize; i++) {
            table[3 * i] = (byte) (palette[i] >> 16);
            table[3 * i + 1] = (byte) (palette[i] >> 8);
            table[3 * i + 2] = (byte) palette[i];
        }
        out.write(table);
        out.write(8); // LZW minimum code size
        compress(indices);
        // Data goes out in sub-blocks of at most 255 bytes, each preceded by its length: 600
        // packed bytes go out as 255, 255 and 90, followed by the 0 terminator.
        for (int off = 0; off < packedLength; off += 255) {
            int length = Math.min(255, packedLength - off);
            out.write(length);
            out.write(packed, off, length);
        }
        out.write(0);
    }

    /**
     * Keeps the top 5 bits of each channel (red in bits 14 to 10, green 9 to 5, blue 4 to 0) and
     * drops alpha: 0xFF8040 gives 31, 16 and 8, so the key is 31744 + 512 + 8 = 32264.
     */
    private static int key15(int c) {
        return ((c >> 9) & 0x7C00) | ((c >> 6) & 0x03E0) | ((c >> 3) & 0x001F);
    }

    /** Builds the palette from a histogram of the frame's colours on 15-bit keys. */
    private void buildPalette(int[] pixels) {
        Arrays.fill(counts, 0);
        Arrays.fill(sums, 0);
        for (int c : pixels) {
            int k = key15(c);
            counts[k]++;
            sums[3 * k] += (c >> 16) & 0xFF;
            sums[3 * k + 1] += (c >> 8) & 0xFF;
            sums[3 * k + 2] += c & 0xFF;
        }
        int[] keys = new int[1 << 15];
        int n = 0;
        for (int k = 0; k < keys.length; k++) {
            if (counts[k] > 0) {
                keys[n++] = k;
            }
        }
        paletteSize = 0;
        cut(keys, 0, n, 256);
    }

    /**
     * Median cut: splits the keys in [s, e) at the pixel-weighted median of their widest channel
     * and shares the palette budget between the halves, so a box with no more colours than its
     * budget keeps them all. A box with budget 1 adds the mean of its original colours.
     */
    private void cut(int[] keys, int s, int e, int budget) {
        // Every listed key has a positive count, so n below is never zero.
        if (budget == 1 || e - s == 1) {
            long[] rgb = new long[4];
            for (int i = s; i < e; i++) {
                for (int c = 0; c < 3; c++) {
                    rgb[c] += sums[3 * keys[i] + c];
                }
                rgb[3] += counts[keys[i]];
            }
            long n = rgb[3];
            palette[paletteSize++] = (int) (rgb[0] / n << 16 | rgb[1] / n << 8 | rgb[2] / n);
            return;
        }
        // Shift 0 is blue, 5 is green and 10 is red. The strict comparison keeps the earlier
        // channel on a tie.
        int shift = 0, range = -1;
        for (int sh = 0; sh <= 10; sh += 5) {
            int min = 31, max = 0;
            for (int i = s; i < e; i++) {
                min = Math.min(min, (keys[i] >> sh) & 31);
                max = Math.max(max, (keys[i] >> sh) & 31);
            }
            if (max - min > range) {
                range = max - min;
                shift = sh;
            }
        }
        // Sort by the chosen channel, carried above the 15 key bits.
        for (int i = s; i < e; i++) {
            // Putting the channel value in bits 15 to 19 makes the sort order by that channel
            // first, then by key. The next loop masks it off again.
            keys[i] |= ((keys[i] >> shift) & 31) << 15;
        }
        Arrays.sort(keys, s, e);
        long total = 0;
        for (int i = s; i < e; i++) {
            keys[i] &= 0x7FFF;
            total += counts[keys[i]];
        }
        // m ends just past the pixel-weighted median but stays within s+1 to e-1, so both halves
        // keep at least one key: with counts 5, 1, 1, 1, acc starts at 5, 10 is not below 8, and m
        // stays at s+1.
        int m = s + 1;
        for (long acc = counts[keys[s]]; m < e - 1 && acc * 2 < total; m++) {
            acc += counts[keys[m]];
        }
        // With a budget of 4, 5 keys on the left and 1 on the right: max(2, 3) = 3 and min(5, 3) =
        // 3, so the right box gets exactly 1.
        int left = Math.min(m - s, Math.max(budget / 2, budget - (e - m)));
        cut(keys, s, m, left);
        cut(keys, m, e, budget - left);
    }

    /** Palette index nearest (squared RGB distance) to the mean colour of a histogram bucket. */
    private int closest(int key) {
        // counts[key] is positive, because closest() is only called for keys of this frame's
        // pixels.
        int r = (int) (sums[3 * key] / counts[key]);
        int g = (int) (sums[3 * key + 1] / counts[key]);
        int b = (int) (sums[3 * key + 2] / counts[key]);
        int best = 0, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < paletteSize; i++) {
            int dr = ((palette[i] >> 16) & 0xFF) - r;
            int dg = ((palette[i] >> 8) & 0xFF) - g;
            int db = (palette[i] & 0xFF) - b;
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * LZW with minimum code size 8 into packed/packedLength: starts with a clear code, widens codes
     * up to 12 bits and sends another clear code once all 4096 codes are used. Bits go LSB first.
     */
    private void compress(byte[] indices) {
        packed = new byte[indices.length * 2 + 16];
        packedLength = 0;
        bitBuffer = 0;
        bitCount = 0;
        Arrays.fill(hashKeys, -1);
        int codeSize = 9;
        int next = END_CODE + 1;
        writeCode(CLEAR_CODE, codeSize);
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int c = indices[i] & 0xFF;
            int key = (prefix << 8) | c;
            // key is below 2^20. The unsigned shift keeps the product's top 13 bits, giving a slot
            // from 0 to 8191.
            int h = (key * 0x9E3779B1) >>> 19;
            // Linear probing. Keys are never negative, so -1 marks only empty slots.
            while (hashKeys[h] != -1 && hashKeys[h] != key) {
                h = (h + 1) & (HASH_SIZE - 1);
            }
            if (hashKeys[h] == key) {
                prefix = hashCodes[h];
                continue;
            }
            writeCode(prefix, codeSize);
            if (next < 4096) {
                hashKeys[h] = key;
                hashCodes[h] = next++;
                // The test is next > 2^size because the decoder adds each entry one code later.
                // After code 511 is assigned, next is 512 and codes stay at 9 bits; after code
                // 512, next is 513 and codes widen to 10.
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                // The table is full: the clear code goes out at 12 bits, the table empties, and
                // both sides restart at 9 bits with c as the new match.
                writeCode(CLEAR_CODE, codeSize);
                Arrays.fill(hashKeys, -1);
                codeSize = 9;
                next = END_CODE + 1;
            }
            prefix = c;
        }
        writeCode(prefix, codeSize);
        // The decoder adds an entry after the last code and may widen before the end code.
        if (next >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
        writeCode(END_CODE, codeSize);
        if (bitCount > 0) {
            packed[packedLength++] = (byte) bitBuffer;
        }
    }

    /**
     * Adds the code above the pending bits and emits whole bytes: with 3 pending bits, a 9-bit
     * code makes 12, so one byte goes out and 4 bits stay.
     */
    private void writeCode(int code, int size) {
        bitBuffer |= code << bitCount;
        for (bitCount += size; bitCount >= 8; bitCount -= 8) {
            packed[packedLength++] = (byte) bitBuffer;
            bitBuffer >>>= 8;
        }
    }
}
