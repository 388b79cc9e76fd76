/*
 * Static helpers for raw byte arrays: big-endian conversion between short, int, long and bytes,
 * plus reversal, concatenation, padding, chunking and comparison. Each conversion has an
 * allocating form that delegates to an in-place form, which reads or writes at an offset the
 * caller gives; ByteSerializer uses the in-place forms to append into its own growing buffer. The
 * array utilities check their arguments through Validate first. The padding and unpadding methods
 * return the very same array when nothing needs changing, so callers must not assume they get a
 * copy.
 */
package it.fensavan.commons;

import java.util.Arrays;

public final class ByteLib {

    private ByteLib() {
    }

    public static byte[] shortToBytes(final short n) {
        final byte[] buffer = new byte[2];

        shortToBytes(n, buffer, 0);

        return buffer;
    }

    /**
     * Writes the high byte first, so 0x1234 becomes {0x12, 0x34}; the caller must leave two free
     * slots from offset or the array access fails.
     */
    public static void shortToBytes(final short n, final byte[] buffer, final int offset) {
        buffer[offset] = (byte) (n >> 8);
        // The short is promoted to int, and shifting left then right by 8 gives back the same
        // value, so the byte cast keeps only the low eight bits.
        buffer[offset + 1] = (byte) ((n << 8) >> 8);
    }

    public static byte[] intToBytes(final int n) {
        final byte[] buffer = new byte[4];

        intToBytes(n, buffer, 0);

        return buffer;
    }

    /**
     * Big-endian: each left shift moves the wanted byte to the top and the right shift by 24
     * brings it to the bottom, so 0x0A0B0C0D gives {0x0A, 0x0B, 0x0C, 0x0D}. The byte cast drops
     * the sign bits that the arithmetic shift copies in.
     */
    public static void intToBytes(final int n, final byte[] buffer, final int offset) {
        buffer[offset] = (byte) (n >> 24);
        buffer[offset + 1] = (byte) ((n << 8) >> 24);
        buffer[offset + 2] = (byte) ((n << 16) >> 24);
        buffer[offset + 3] = (byte) ((n << 24) >> 24);
    }

    public static byte[] longToBytes(final long n) {
        final byte[] buffer = new byte[8];

        longToBytes(n, buffer, 0);

        return buffer;
    }

    /**
     * Same scheme as the int version with 56-bit shifts, writing eight bytes most significant
     * first.
     */
    public static void longToBytes(final long n, final byte[] buffer, final int offset) {
        buffer[offset] = (byte) (n >> 56);
        buffer[offset + 1] = (byte) ((n << 8) >> 56);
        buffer[offset + 2] = (byte) ((n << 16) >> 56);
        buffer[offset + 3] = (byte) ((n << 24) >> 56);
        buffer[offset + 4] = (byte) ((n << 32) >> 56);
        buffer[offset + 5] = (byte) ((n << 40) >> 56);
        buffer[offset + 6] = (byte) ((n << 48) >> 56);
        buffer[offset + 7] = (byte) ((n << 56) >> 56);
    }

    public static short bytesToShort(final byte[] buffer) {
        return bytesToShort(buffer, 0);
    }

    /**
     * The shift sign-extends the first byte, which gives the short its correct sign. The second
     * byte is masked with 0xFF so that a negative byte such as 0xFF adds 255 instead of setting
     * every bit.
     */
    public static short bytesToShort(final byte[] buffer, final int offset) {
        short n = 0;

        n |= (buffer[offset] << 8);
        n |= (buffer[offset + 1] & 0xFF);

        return n;
    }

    public static int bytesToInt(final byte[] buffer) {
        return bytesToInt(buffer, 0);
    }

    /**
     * Inverse of intToBytes. Only the top byte keeps its sign extension; each lower byte is masked
     * to its own position so a negative byte cannot spill into higher bits, e.g. {0x00, 0xFF,
     * 0x00, 0x01} reads as 0x00FF0001.
     */
    public static int bytesToInt(final byte[] buffer, final int offset) {
        int n = 0;

        n |= (buffer[offset] << 24);
        n |= (buffer[offset + 1] << 16) & 0xFF0000;
        n |= (buffer[offset + 2] << 8) & 0xFF00;
        n |= (buffer[offset + 3] & 0xFF);

        return n;
    }

    public static long bytesToLong(final byte[] buffer) {
        return bytesToLong(buffer, 0);
    }

    /**
     * Each byte is widened to long before shifting, because Java takes an int shift distance
     * modulo 32 and 56 would act as 24; the masks then work as in bytesToInt.
     */
    public static long bytesToLong(final byte[] buffer, final int offset) {
        long n = 0L;

        n |= (((long) buffer[offset]) << 56);
        n |= (((long) buffer[offset + 1]) << 48) & 0xFF000000000000L;
        n |= (((long) buffer[offset + 2]) << 40) & 0xFF0000000000L;
        n |= (((long) buffer[offset + 3]) << 32) & 0xFF00000000L;
        n |= (((long) buffer[offset + 4]) << 24) & 0xFF000000L;
        n |= (((long) buffer[offset + 5]) << 16) & 0xFF0000L;
        n |= (((long) buffer[offset + 6]) << 8) & 0xFF00L;
        n |= (((long) buffer[offset + 7]) & 0xFF);

        return n;
    }

    /**
     * Returns a reversed copy and leaves the argument untouched.
     */
    public static byte[] revert(final byte[] bytes) {
        Validate.notNull(bytes);

        final byte[] cloned = Arrays.copyOf(bytes, bytes.length);

        revert(cloned, 0, cloned.length);

        return cloned;
    }

    /**
     * Reverses the slice [offset, offset + length) in place by swapping pairs from both ends; with
     * an odd length the middle byte stays put. For example, offset 1 and length 3 on {a, b, c, d,
     * e} give {a, d, c, b, e}.
     */
    public static void revert(final byte[] bytes, final int offset, final int length) {
        Validate.notNull(bytes);
        Validate.isTrue(offset >= 0);
        Validate.isTrue(length >= 0);
        final int len = offset + length;
        Validate.isTrue(len <= bytes.length);

        int left, right, n = length / 2;
        byte tmp;

        for (int i = 0; i < n; i++) {
            left = offset + i;
            right = len - 1 - i;

            tmp = bytes[left];
            bytes[left] = bytes[right];
            bytes[right] = tmp;
        }
    }

    /**
     * Returns a new array of n copies of b; n of zero gives an empty array.
     */
    public static byte[] repeat(final byte b, int n) {
        Validate.isTrue(n >= 0);

        final byte[] bytes = new byte[n];

        Arrays.fill(bytes, b);

        return bytes;
    }

    /**
     * Concatenates the arrays in argument order into a new array sized by a first pass over all
     * lengths; with no arguments the result is an empty array.
     */
    public static byte[] union(final byte[]... byteArrays) {
        Validate.notNull(byteArrays);
        Validate.noNullElements(byteArrays);

        int size = 0;

        for (final byte[] bs : byteArrays) {
            size += bs.length;
        }

        final byte[] result = new byte[size];
        int i = 0;

        for (final byte[] bs : byteArrays) {
            for (final byte b : bs) {
                result[i++] = b;
            }
        }

        return result;
    }

    /**
     * Prepends filler until the result is n long, e.g. {1, 2} with n 4 and filler 0 gives {0, 0,
     * 1, 2}. An array already n or longer is returned as is and never truncated.
     */
    public static byte[] paddingLeft(byte[] bytes, int n, byte filler) {
        Validate.notNull(bytes);

        if (n <= bytes.length) {
            return bytes;
        }

        final byte[] block = new byte[n];
        int fillerLength = n - bytes.length;

        for (int i = 0; i < fillerLength; i++) {
            block[i] = filler;
        }

        if (n - fillerLength >= 0) {
            // n - fillerLength equals bytes.length, so the whole original is copied right after
            // the filler run.
            System.arraycopy(bytes, 0, block, fillerLength, n - fillerLength);
        }

        return block;
    }

    /**
     * Appends filler up to n bytes; an array that already has n or more bytes is returned itself.
     */
    public static byte[] paddingRight(byte[] bytes, int n, byte filler) {
        Validate.notNull(bytes);

        if (n <= bytes.length) {
            return bytes;
        }

        final byte[] block = new byte[n];

        System.arraycopy(bytes, 0, block, 0, bytes.length);
        Arrays.fill(block, bytes.length, n, filler);

        return block;
    }

    /**
     * Strips the leading run of filler; fillerIndex ends as the last index of that run. {0, 0, 5,
     * 0} with filler 0 gives {5, 0}, an array made only of filler gives an empty array, and one
     * that does not start with filler is returned unchanged.
     */
    public static byte[] unpaddingLeft(byte[] bytes, byte filler) {
        Validate.notNull(bytes);

        int fillerIndex = -1;

        for (int i = 0; i < bytes.length && bytes[i] == filler; i++) {
            fillerIndex = i;
        }

        if (fillerIndex == -1) {
            return bytes;
        }

        final byte[] content = new byte[bytes.length - fillerIndex - 1];

        System.arraycopy(bytes, fillerIndex + 1, content, 0, content.length);

        return content;
    }

    /**
     * Scanning from the end, fillerIndex ends at the first index of the trailing run, which is
     * also the length of what remains: {5, 0, 0} gives fillerIndex 1 and the result {5}.
     */
    public static byte[] unpaddingRight(byte[] bytes, byte filler) {
        Validate.notNull(bytes);

        int fillerIndex = -1;

        for (int i = bytes.length - 1; i >= 0 && bytes[i] == filler; i--) {
            fillerIndex = i;
        }

        if (fillerIndex == -1) {
            return bytes;
        }

        final byte[] content = new byte[fillerIndex];

        System.arraycopy(bytes, 0, content, 0, content.length);

        return content;
    }

    /**
     * Cuts the array into chunks of size bytes, the last one holding the remainder. With 10 bytes
     * and size 4, numberOfSplit is (9 / 4) + 1 = 3 and the last length is (9 % 4) + 1 = 2, giving
     * chunks of 4, 4 and 2; an empty input gives no chunks.
     */
    public static byte[][] split(final byte[] bytes, final int size) {
        Validate.notNull(bytes);
        Validate.isTrue(size > 0);

        final int numberOfSplit = bytes.length == 0 ? 0 : (((bytes.length - 1) / size) + 1);
        final byte[][] bytesSplitted = new byte[numberOfSplit][];
        int n = 0;

        for (int i = 0; i < numberOfSplit; i++) {
            int length = size;

            if (i == numberOfSplit - 1) {
                length = ((bytes.length - 1) % size) + 1;
            }

            final byte[] currentBytes = new byte[length];

            bytesSplitted[i] = currentBytes;

            for (int j = 0; j < currentBytes.length; j++) {
                currentBytes[j] = bytes[n++];
            }
        }

        return bytesSplitted;
    }

    public static boolean equals(final byte[] bytes, final byte b) {
        Validate.notNull(bytes);

        return equals(bytes, 0, bytes.length, b);
    }

    /**
     * True when every byte in the range equals b, so an empty range is true. A range running past
     * the end gives false here, while the two-array form rejects it through Validate.
     */
    public static boolean equals(final byte[] bytes, final int offset, final int length, final byte b) {
        Validate.notNull(bytes);
        Validate.isTrue(offset >= 0);
        Validate.isTrue(length >= 0);
        final int len = offset + length;

        if (len > bytes.length) {
            return false;
        }

        for (int i = offset; i < len; i++) {
            if (bytes[i] != b) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two nulls count as equal and a single null does not; different lengths return false before
     * any byte is compared.
     */
    public static boolean equals(final byte[] bytes1, final byte[] bytes2) {
        if (bytes1 == null) {
            return bytes2 == null;
        }

        if (bytes2 == null) {
            return false;
        }

        if (bytes1.length != bytes2.length) {
            return false;
        }

        return equals(bytes1, 0, bytes2, 0, bytes1.length);
    }

    /**
     * Compares length bytes starting at each offset; Validate checks that both ranges fit within
     * their arrays.
     */
    public static boolean equals(final byte[] bytes1, final int offset1, final byte[] bytes2, final int offset2,
                                 final int length) {
        Validate.notNull(bytes1);
        Validate.isTrue(offset1 >= 0);
        Validate.notNull(bytes2);
        Validate.isTrue(offset2 >= 0);
        Validate.isTrue(length >= 0);
        int len1 = offset1 + length;

        Validate.isTrue(len1 <= bytes1.length);

        int len2 = offset2 + length;

        Validate.isTrue(len2 <= bytes2.length);

        for (int i = 0; i < length; i++) {
            if (bytes1[offset1 + i] != bytes2[offset2 + i]) {
                return false;
            }
        }

        return true;
    }

}
