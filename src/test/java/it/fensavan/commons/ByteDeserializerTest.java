package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ByteDeserializerTest {

    private static final String UTF8 = "UTF-8";

    @Test
    void presenceByteRules() {
        // 0 is null for the boxed readers and an error for the primitive ones; other values are corrupt
        assertNull(new ByteDeserializer(new byte[] { 0 }, UTF8).readLong());
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer(new byte[] { 0 }, UTF8).readint());
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer(new byte[] { 0 }, UTF8).readboolean());
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer(new byte[] { 2, 0 }, UTF8).readByte());
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer().readString());
    }

    @Test
    void corruptInputIsRejected() {
        // string longer than the bytes left
        byte[] longString = { 1, 0, 0, 0, 5, 'a' };
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer(longString, UTF8).readString());
        // negative string length
        byte[] negative = { 1, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer(negative, UTF8).readString());
        // list count above the bytes left, and an unknown type tag
        assertThrows(ByteSerializationException.class,
                () -> new ByteDeserializer(new byte[] { 1, 0, 0, 0, 9, 0 }, UTF8).readList());
        assertThrows(ByteSerializationException.class,
                () -> new ByteDeserializer(new byte[] { 1, 0, 0, 0, 1, 1, 99 }, UTF8).readList());
        // the given length hides the bytes after it
        byte[] value = { 1, 0, 0, 0, 7 };
        assertEquals(7, new ByteDeserializer(value, 5, UTF8).readInteger());
        assertThrows(ByteSerializationException.class, () -> new ByteDeserializer(value, 4, UTF8).readInteger());
        assertThrows(IllegalArgumentException.class, () -> new ByteDeserializer(value, 6, UTF8));
    }

}
