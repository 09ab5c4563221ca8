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
    private static final int CLEAR_CODE = 256;
    private static final int END_CODE = 257;
    private static final int MAX_CODES = 4096;
    private static final int HASH_SIZE = 8192;

    private OutputStream out;
    private boolean headerWritten;
    private int screenWidth;
    private int screenHeight;

    // Colour reduction, indexed by 15-bit RGB key (5 bits per channel).
    private final int[] counts = new int[1 << 15];
    private final long[] sums = new long[3 << 15];
    private final int[] nearest = new int[1 << 15];
    private final int[] palette = new int[256];
    private int paletteSize;

    // LZW string table (open addressing on prefix << 8 | byte) and output bit packing.
    private final int[] hashKeys = new int[HASH_SIZE];
    private final int[] hashCodes = new int[HASH_SIZE];
    private final byte[] block = new byte[255];
    private int blockLength;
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
        headerWritten = false;
        return os != null;
    }

    /**
     * Adds one frame. Returns false when start() has not been given a stream, the bitmap is null,
     * recycled or empty, or writing fails.
     */
    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null || frame.isRecycled()) {
            return false;
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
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
        if (out == null) {
            return false;
        }
        boolean ok = headerWritten;
        try {
            if (headerWritten) {
                out.write(0x3B);
            }
            out.flush();
        } catch (IOException e) {
            ok = false;
        }
        out = null;
        headerWritten = false;
        return ok;
    }

    private void writeFrame(int[] argb, int w, int h) throws IOException {
        if (!headerWritten) {
            screenWidth = Math.min(w, 0xFFFF);
            screenHeight = Math.min(h, 0xFFFF);
            writeHeader();
            headerWritten = true;
        }
        int fw = Math.min(w, screenWidth);
        int fh = Math.min(h, screenHeight);
        buildPalette(argb, w, fw, fh);

        byte[] indices = new byte[fw * fh];
        Arrays.fill(nearest, -1);
        for (int y = 0, p = 0; y < fh; y++) {
            for (int x = 0; x < fw; x++) {
                int key = key15(argb[y * w + x]);
                int index = nearest[key];
                if (index < 0) {
                    index = closest(key);
                    nearest[key] = index;
                }
                indices[p++] = (byte) index;
            }
        }

        // Graphic control extension: disposal 1 (leave in place), no transparency.
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0x04, DELAY, 0, 0, 0});
        // Image descriptor at 0,0 with a local colour table of 2^(7+1) = 256 entries.
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(fw);
        writeShort(fh);
        out.write(0x87);
        byte[] table = new byte[768];
        for (int i = 0; i < paletteSize; i++) {
            table[3 * i] = (byte) (palette[i] >> 16);
            table[3 * i + 1] = (byte) (palette[i] >> 8);
            table[3 * i + 2] = (byte) palette[i];
        }
        out.write(table);
        compress(indices);
    }

    private void writeHeader() throws IOException {
        out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        writeShort(screenWidth);
        writeShort(screenHeight);
        out.write(new byte[]{0x70, 0, 0}); // no global colour table, 8-bit colour resolution
        out.write(new byte[]{0x21, (byte) 0xFF, 11, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E',
                '2', '.', '0', 3, 1, 0, 0, 0}); // loop count 0 = forever
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private static int key15(int c) {
        return ((c >> 9) & 0x7C00) | ((c >> 6) & 0x03E0) | ((c >> 3) & 0x001F);
    }

    /**
     * Median cut over the 15-bit colour histogram. The box with the largest pixel count times
     * channel range is split at the weighted median of that channel until there are 256 boxes or
     * none can be split. Each palette entry is the mean of the original colours in its box.
     */
    private void buildPalette(int[] argb, int stride, int fw, int fh) {
        Arrays.fill(counts, 0);
        Arrays.fill(sums, 0);
        for (int y = 0; y < fh; y++) {
            for (int x = 0; x < fw; x++) {
                int c = argb[y * stride + x];
                int k = key15(c);
                counts[k]++;
                sums[3 * k] += (c >> 16) & 0xFF;
                sums[3 * k + 1] += (c >> 8) & 0xFF;
                sums[3 * k + 2] += c & 0xFF;
            }
        }
        int[] keys = new int[1 << 15];
        int n = 0;
        for (int k = 0; k < keys.length; k++) {
            if (counts[k] > 0) {
                keys[n++] = k;
            }
        }
        int[] starts = new int[256];
        int[] ends = new int[256];
        long[] scores = new long[256];
        ends[0] = n;
        scores[0] = score(keys, 0, n);
        int boxes = 1;
        while (boxes < 256) {
            int best = 0;
            for (int b = 1; b < boxes; b++) {
                if (scores[b] > scores[best]) {
                    best = b;
                }
            }
            if (scores[best] >> 4 == 0) {
                break;
            }
            int s = starts[best], e = ends[best], shift = (int) (scores[best] & 15);
            // Sort the box by the chosen channel, carried above the 15 key bits.
            for (int i = s; i < e; i++) {
                keys[i] |= ((keys[i] >> shift) & 31) << 15;
            }
            Arrays.sort(keys, s, e);
            long total = 0;
            for (int i = s; i < e; i++) {
                keys[i] &= 0x7FFF;
                total += counts[keys[i]];
            }
            int m = s + 1;
            for (long acc = counts[keys[s]]; m < e - 1 && acc * 2 < total; m++) {
                acc += counts[keys[m]];
            }
            ends[best] = m;
            scores[best] = score(keys, s, m);
            starts[boxes] = m;
            ends[boxes] = e;
            scores[boxes++] = score(keys, m, e);
        }
        for (int b = 0; b < boxes; b++) {
            long[] rgb = new long[4];
            for (int i = starts[b]; i < ends[b]; i++) {
                for (int c = 0; c < 3; c++) {
                    rgb[c] += sums[3 * keys[i] + c];
                }
                rgb[3] += counts[keys[i]];
            }
            palette[b] = (int) (rgb[0] / rgb[3] << 16 | rgb[1] / rgb[3] << 8 | rgb[2] / rgb[3]);
        }
        paletteSize = boxes;
    }

    /**
     * Pixel count times the widest channel range of a box, shifted left by 4, with the key bit
     * shift of that channel (10 red, 5 green, 0 blue) in the low 4 bits.
     */
    private long score(int[] keys, int s, int e) {
        int[] min = {31, 31, 31};
        int[] max = {0, 0, 0};
        long count = 0;
        for (int i = s; i < e; i++) {
            count += counts[keys[i]];
            for (int c = 0; c < 3; c++) {
                int v = (keys[i] >> (5 * c)) & 31;
                min[c] = Math.min(min[c], v);
                max[c] = Math.max(max[c], v);
            }
        }
        int widest = 2;
        for (int c = 1; c >= 0; c--) {
            if (max[c] - min[c] > max[widest] - min[widest]) {
                widest = c;
            }
        }
        return count * (max[widest] - min[widest]) << 4 | 5 * widest;
    }

    /** Palette index nearest (squared RGB distance) to the mean colour of a histogram bucket. */
    private int closest(int key) {
        int count = counts[key];
        int r = (int) (sums[3 * key] / count);
        int g = (int) (sums[3 * key + 1] / count);
        int b = (int) (sums[3 * key + 2] / count);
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
     * LZW with minimum code size 8: starts with a clear code, widens codes up to 12 bits and sends
     * another clear code once all 4096 codes are used. Codes go LSB first into sub-blocks.
     */
    private void compress(byte[] indices) throws IOException {
        out.write(8);
        blockLength = 0;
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
            int h = (key * 0x9E3779B1) >>> 19;
            while (hashKeys[h] != -1 && hashKeys[h] != key) {
                h = (h + 1) & (HASH_SIZE - 1);
            }
            if (hashKeys[h] == key) {
                prefix = hashCodes[h];
                continue;
            }
            writeCode(prefix, codeSize);
            if (next < MAX_CODES) {
                hashKeys[h] = key;
                hashCodes[h] = next++;
                if (next > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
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
            putByte(bitBuffer);
        }
        if (blockLength > 0) {
            writeBlock();
        }
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            putByte(bitBuffer);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void putByte(int b) throws IOException {
        block[blockLength++] = (byte) b;
        if (blockLength == 255) {
            writeBlock();
        }
    }

    private void writeBlock() throws IOException {
        out.write(blockLength);
        out.write(block, 0, blockLength);
        blockLength = 0;
    }
}
