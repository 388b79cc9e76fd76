/*
 * Round-trip tests for ByteSerializer and ByteDeserializer. Each writer is called in a fixed
 * sequence and the matching readers in the same sequence, since the stream carries values back to
 * back with nothing to look them up by. The nested map mixes strings, integers of every width, a
 * date, booleans, a string array and nulls. The second test lists inputs the writer rejects: a
 * Double, null or non-String map keys, and an unknown charset.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ByteSerializerTest {

    private static final String UTF8 = "UTF-8";

    @Test
    void roundTripOfEveryType() {
        // The leap day, with its time of day, checks that dates come back equal down to the
        // second.
        Date date = DateLib.getDate(2024, 2, 29, 13, 45, 10);
        Map<String, Object> inner = new HashMap<>();
        inner.put("lista", new ArrayList<>(Arrays.asList("è", (byte) 1, (short) 2, 3, 4L, date, true, null)));
        inner.put("nomi", new String[] { "a", null });
        Map<String, Object> map = new HashMap<>();
        map.put("interna", inner);
        // A key mapped to null must come back as a present key with a null value, not be dropped.
        map.put("vuoto", null);

        // a small buffer forces the serializer to grow
        ByteSerializer serializer = new ByteSerializer(4, 8, UTF8);
        serializer.writeString("città");
        serializer.writeString(null);
        serializer.writeByte((byte) -7);
        // The capitalised writers take boxed values, and some are given null here; the lowercase
        // ones take primitives, and their readers reject a null marker, as ByteDeserializerTest
        // shows.
        serializer.writebyte((byte) 8);
        serializer.writeShort((short) -300);
        serializer.writeshort((short) 301);
        serializer.writeInteger(null);
        serializer.writeint(-70000);
        serializer.writeLong(Long.MAX_VALUE);
        serializer.writelong(-1L);
        serializer.writeDate(date);
        serializer.writeBoolean(Boolean.FALSE);
        serializer.writeboolean(true);
        serializer.writeStringArray(new String[] { "x", null, "z" });
        serializer.writeMap(map);
        serializer.writeList(List.of(List.of(1, 2), "s"));
        serializer.writeList(null);

        ByteDeserializer d = new ByteDeserializer(serializer.getBytes(), serializer.getLength(), UTF8);
        assertEquals("città", d.readString());
        assertNull(d.readString());
        assertEquals((byte) -7, d.readByte());
        assertEquals((byte) 8, d.readbyte());
        assertEquals((short) -300, d.readShort());
        assertEquals((short) 301, d.readshort());
        assertNull(d.readInteger());
        assertEquals(-70000, d.readint());
        assertEquals(Long.MAX_VALUE, d.readLong());
        assertEquals(-1L, d.readlong());
        assertEquals(date, d.readDate());
        assertEquals(Boolean.FALSE, d.readBoolean());
        assertTrue(d.readboolean());
        assertArrayEquals(new String[] { "x", null, "z" }, d.readStringArray());

        Map<String, ?> readMap = d.readMap();
        assertTrue(readMap.containsKey("vuoto"));
        assertNull(readMap.get("vuoto"));
        Map<?, ?> readInner = (Map<?, ?>) readMap.get("interna");
        // The list equality check needs element types kept: a Byte 1, Short 2, Integer 3 and Long
        // 4 would not equal one another after any conversion.
        assertEquals(inner.get("lista"), readInner.get("lista"));
        // Arrays do not override equals, so they are compared with assertArrayEquals.
        assertArrayEquals(new String[] { "a", null }, (String[]) readInner.get("nomi"));
        assertEquals(List.of(List.of(1, 2), "s"), d.readList());
        assertNull(d.readList());
        // After the last value the reader is exhausted, so one more read throws instead of
        // returning null.
        assertThrows(ByteSerializationException.class, d::readString);
    }

    @Test
    void unsupportedValuesAreRejected() {
        ByteSerializer serializer = new ByteSerializer(UTF8);
        // 1.5 is a Double, which the writer rejects inside a list.
        assertThrows(ByteSerializationException.class, () -> serializer.writeList(List.of(1.5)));
        Map<String, Object> nullKey = new HashMap<>();
        nullKey.put(null, 1);
        assertThrows(ByteSerializationException.class, () -> serializer.writeMap(nullKey));
        // The raw cast gets an Integer key past the declared String key type, so the check happens
        // at run time.
        @SuppressWarnings({ "rawtypes", "unchecked" })
        Map<String, Object> intKey = (Map) Map.of(1, 1);
        assertThrows(ByteSerializationException.class, () -> serializer.writeMap(intKey));
        // The lambda covers both construction and the first write, so the test accepts the
        // exception from either.
        assertThrows(ByteSerializationException.class, () -> new ByteSerializer("charset-inesistente").writeString("x"));
    }

}
