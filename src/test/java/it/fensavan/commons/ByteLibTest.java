/*
 * Tests ByteLib's conversions between short, int and long and byte arrays, both as new arrays and
 * at an offset inside a shared buffer. It also covers the byte-array helpers for reversing,
 * repeating, joining, padding, splitting and comparing. The literal expectations fix the byte
 * order with the most significant byte first: 0x1234 becomes {0x12, 0x34}.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ByteLibTest {

    @Test
    void numbersToAndFromBytes() {
        assertArrayEquals(new byte[] { 0x12, 0x34 }, ByteLib.shortToBytes((short) 0x1234));
        assertArrayEquals(new byte[] { 0x0A, 0x0B, 0x0C, 0x0D }, ByteLib.intToBytes(0x0A0B0C0D));
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, ByteLib.longToBytes(0x0102030405060708L));
        assertEquals((short) 0x1234, ByteLib.bytesToShort(new byte[] { 0x12, 0x34 }));
        assertEquals(0x0A0B0C0D, ByteLib.bytesToInt(new byte[] { 0x0A, 0x0B, 0x0C, 0x0D }));
        assertEquals(0x0102030405060708L, ByteLib.bytesToLong(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));

        // The offsets 1, 3 and 7 place the 2-, 4- and 8-byte values back to back in bytes 1 to 14
        // without overlap, and the negative values exercise the sign bits.
        byte[] buffer = new byte[16];
        ByteLib.shortToBytes((short) -2, buffer, 1);
        ByteLib.intToBytes(-3, buffer, 3);
        ByteLib.longToBytes(-4L, buffer, 7);
        assertEquals((short) -2, ByteLib.bytesToShort(buffer, 1));
        assertEquals(-3, ByteLib.bytesToInt(buffer, 3));
        assertEquals(-4L, ByteLib.bytesToLong(buffer, 7));
    }

    @Test
    void lowerBytesWithHighBitDoNotSpillIntoHigherBits() {
        // As a Java byte, 0xFF is -1. If it were widened with sign extension it would set every
        // higher bit, so {0, 0xFF} must read as 255.
        assertEquals((short) 0x00FF, ByteLib.bytesToShort(new byte[] { 0, (byte) 0xFF }));
        assertEquals(0x00FF0001, ByteLib.bytesToInt(new byte[] { 0, (byte) 0xFF, 0, 1 }));
        assertEquals(0x00000000FF000080L, ByteLib.bytesToLong(new byte[] { 0, 0, 0, 0, (byte) 0xFF, 0, 0, (byte) 0x80 }));
        // Each minimum value has only its top bit set, so these round trips check that the sign
        // survives.
        assertEquals(Long.MIN_VALUE, ByteLib.bytesToLong(ByteLib.longToBytes(Long.MIN_VALUE)));
        assertEquals(Integer.MIN_VALUE, ByteLib.bytesToInt(ByteLib.intToBytes(Integer.MIN_VALUE)));
        assertEquals(Short.MIN_VALUE, ByteLib.bytesToShort(ByteLib.shortToBytes(Short.MIN_VALUE)));
    }

    @Test
    void byteArrayUtilities() {
        byte[] bytes = { 1, 2, 3, 4, 5 };
        // revert without bounds returns a reversed copy and leaves the input unchanged.
        assertArrayEquals(new byte[] { 5, 4, 3, 2, 1 }, ByteLib.revert(bytes));
        assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, bytes);
        // The ranged form reverses in place: the three middle bytes 2, 3, 4 become 4, 3, 2.
        ByteLib.revert(bytes, 1, 3);
        assertArrayEquals(new byte[] { 1, 4, 3, 2, 5 }, bytes);

        assertArrayEquals(new byte[] { 7, 7, 7 }, ByteLib.repeat((byte) 7, 3));
        assertArrayEquals(new byte[] { 1, 2, 3 }, ByteLib.union(new byte[] { 1 }, new byte[0], new byte[] { 2, 3 }));

        assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ByteLib.paddingLeft(new byte[] { 1, 2 }, 4, (byte) 0));
        assertArrayEquals(new byte[] { 1, 2, 9, 9 }, ByteLib.paddingRight(new byte[] { 1, 2 }, 4, (byte) 9));
        // When the target length is below the array's length, the same instance comes back
        // unpadded.
        assertSame(bytes, ByteLib.paddingLeft(bytes, 2, (byte) 0));
        // Each unpad strips only its own side, so the trailing 0 survives unpaddingLeft, and an
        // array that is all padding becomes empty.
        assertArrayEquals(new byte[] { 5, 0 }, ByteLib.unpaddingLeft(new byte[] { 0, 0, 5, 0 }, (byte) 0));
        assertArrayEquals(new byte[] { 0, 5 }, ByteLib.unpaddingRight(new byte[] { 0, 5, 0, 0 }, (byte) 0));
        assertArrayEquals(new byte[0], ByteLib.unpaddingLeft(new byte[] { 0, 0 }, (byte) 0));
        assertArrayEquals(new byte[0], ByteLib.unpaddingRight(new byte[] { 0, 0 }, (byte) 0));

        // Ten bytes in chunks of four give three chunks, and the last holds the two bytes left
        // over.
        byte[][] chunks = ByteLib.split(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, 4);
        assertEquals(3, chunks.length);
        assertArrayEquals(new byte[] { 9, 10 }, chunks[2]);
        assertEquals(0, ByteLib.split(new byte[0], 4).length);

        assertTrue(ByteLib.equals(new byte[] { 3, 3 }, (byte) 3));
        assertFalse(ByteLib.equals(new byte[] { 3, 3 }, 1, 2, (byte) 3));
        assertTrue(ByteLib.equals(new byte[] { 1, 2 }, new byte[] { 1, 2 }));
        assertFalse(ByteLib.equals(new byte[] { 1, 2 }, new byte[] { 1, 2, 3 }));
        // Two null arrays count as equal, but a null array and an empty one do not.
        assertTrue(ByteLib.equals((byte[]) null, (byte[]) null));
        assertFalse(ByteLib.equals(new byte[0], (byte[]) null));
        // Two bytes from offset 1 of the first array are compared with two bytes from offset 0 of
        // the second. Asking for two bytes from one-byte arrays throws.
        assertTrue(ByteLib.equals(new byte[] { 0, 1, 2 }, 1, new byte[] { 1, 2, 0 }, 0, 2));
        assertThrows(IllegalArgumentException.class,
                () -> ByteLib.equals(new byte[] { 1 }, 0, new byte[] { 1 }, 0, 2));
    }

}
