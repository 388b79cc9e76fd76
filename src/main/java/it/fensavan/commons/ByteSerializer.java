/*
 * Appends values to a growable byte buffer in a compact binary form. Every public write starts
 * with a presence byte, 0 for null and 1 otherwise, followed by the payload. Numbers go through
 * ByteLib as big-endian bytes, and strings are a four-byte byte count plus their bytes in the
 * configured charset. Lists, maps and string arrays are a four-byte count followed by their
 * elements. List elements and map values go through writeObject, which adds a presence byte and a
 * type tag, so nested structures are written recursively; callers take the first getLength() bytes
 * of getBytes() as the result.
 */
package it.fensavan.commons;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ByteSerializer {

    private static final int DEFAULT_CAPACITY = 1024;

    private static final int DEFAULT_INCREASE = 1024 * 5;

    /**
     * Backing buffer; a larger copy replaces it when a write would not fit, so an array obtained
     * from getBytes() earlier can go stale.
     */
    private byte[] bytes;

    /**
     * Next write position, which is also the count of valid bytes.
     */
    private int offset;

    /**
     * Extra room added beyond the immediate need each time the buffer grows.
     */
    private final int increase;

    private final String charset;

    /**
     * Type tags writeObject puts before each element payload; the tag decides how the bytes that
     * follow are laid out.
     */
    static final int TYPE_STRING = 0;

    static final int TYPE_BYTE = 1;

    static final int TYPE_SHORT = 2;

    static final int TYPE_INTEGER = 3;

    static final int TYPE_LONG = 4;

    static final int TYPE_DATE = 9;

    static final int TYPE_BOOLEAN = 10;

    static final int TYPE_MAP = 11;

    static final int TYPE_LIST = 12;

    static final int TYPE_STRING_ARRAY = 30;

    public ByteSerializer(final String charset) {
        this(DEFAULT_CAPACITY, DEFAULT_INCREASE, charset);
    }

    public ByteSerializer(final int capacity, final int increase, final String charset) {
        Validate.isTrue(capacity > 0);
        Validate.isTrue(increase > 0);
        Validate.notBlank(charset);

        this.bytes = new byte[capacity];
        this.offset = 0;
        this.increase = increase;
        this.charset = charset;
    }

    /**
     * Returns the internal array itself, including unused bytes past getLength(); later writes may
     * change it or replace it.
     */
    public byte[] getBytes() {
        return this.bytes;
    }

    public int getLength() {
        return this.offset;
    }

    public String getCharset() {
        return this.charset;
    }

    /**
     * Only rewinds the write position; the old bytes stay in the buffer until later writes
     * overwrite them.
     */
    public void reset() {
        this.offset = 0;
    }

    public void writeString(final String string) {
        if (string == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsString(string);
    }

    public void writeStringArray(final String[] stringArray) {
        if (stringArray == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsStringArray(stringArray);
    }

    public void writeByte(final Byte b) {
        if (b == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsByte(b.byteValue());
    }

    /**
     * The primitive variants cannot be null, so they always write presence byte 1 and produce the
     * same bytes as the boxed forms.
     */
    public void writebyte(final byte b) {
        writeAsByte(1);
        writeAsByte(b);
    }

    public void writeShort(final Short s) {
        if (s == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsShort(s.shortValue());
    }

    public void writeshort(final short s) {
        writeAsByte(1);
        writeAsShort(s);
    }

    public void writeInteger(final Integer i) {
        if (i == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsInteger(i);
    }

    public void writeint(final int i) {
        writeAsByte(1);
        writeAsInteger(i);
    }

    public void writeLong(final Long l) {
        if (l == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsLong(l);
    }

    public void writelong(final long l) {
        writeAsByte(1);
        writeAsLong(l);
    }

    /**
     * A date is stored as its epoch milliseconds from getTime, eight bytes after the presence
     * byte.
     */
    public void writeDate(final Date d) {
        if (d == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsLong(d.getTime());
    }

    public void writeBoolean(final Boolean b) {
        if (b == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsBoolean(b.booleanValue());
    }

    public void writeboolean(final boolean b) {
        writeAsByte(1);
        writeAsBoolean(b);
    }

    public void writeMap(final Map<String, ?> map) {
        if (map == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsMap(map);
    }

    public void writeList(final List<?> list) {
        if (list == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);
        writeAsList(list);
    }

    /**
     * The length prefix counts encoded bytes, not characters, so multi-byte characters make it
     * larger than string.length().
     */
    private void writeAsString(final String string) {
        final byte[] stringBytes;

        try {
            stringBytes = string.getBytes(this.charset);
        } catch (UnsupportedEncodingException ex) {
            throw new ByteSerializationException("Charset \"" + this.charset + "\" non supportato");
        }

        writeAsInteger(stringBytes.length);
        writeAsBytes(stringBytes);
    }

    /**
     * Each element goes through writeString, so a null element is kept as a single 0 byte.
     */
    private void writeAsStringArray(final String[] stringArray) {
        writeAsInteger(stringArray.length);

        for (final String s : stringArray) {
            writeString(s);
        }
    }

    private void writeAsByte(final int i) {
        checkCapacityForWrite(1);

        this.bytes[this.offset++] = (byte) i;
    }

    private void writeAsShort(final int s) {
        checkCapacityForWrite(2);

        ByteLib.shortToBytes((short) s, this.bytes, this.offset);

        this.offset += 2;
    }

    private void writeAsInteger(final int i) {
        checkCapacityForWrite(4);

        ByteLib.intToBytes(i, this.bytes, this.offset);

        this.offset += 4;
    }

    private void writeAsLong(final long l) {
        checkCapacityForWrite(8);

        ByteLib.longToBytes(l, this.bytes, this.offset);

        this.offset += 8;
    }

    public void writeAsBoolean(final boolean b) {
        writeAsByte(b ? 1 : 0);
    }

    /**
     * Keys are written bare with writeAsString, with no presence byte or tag, while values carry
     * both through writeObject.
     */
    private void writeAsMap(final Map<String, ?> map) {
        writeAsInteger(map.size());

        for (final Map.Entry<String, ?> entry : map.entrySet()) {
            final String key;

            try {
                // With a raw map holding non-String keys, the implicit cast in this assignment
                // throws ClassCastException, which is turned into a ByteSerializationException.
                key = entry.getKey();
            } catch (ClassCastException e) {
                throw new ByteSerializationException("Le key di una Map devono essere di tipo String");
            }

            if (key == null) {
                throw new ByteSerializationException("Le key di una Map devono essere diverse da null");
            }

            writeAsString(key);
            writeObject(entry.getValue());
        }
    }

    private void writeAsList(final List<?> list) {
        writeAsInteger(list.size());

        for (final Object object : list) {
            writeObject(object);
        }
    }

    /**
     * Layout is the presence byte, then for a non-null value a one-byte type tag, then the payload
     * as the matching writeAs method lays it out; Integer 7 becomes 1, 3, 0, 0, 0, 7. Map is
     * tested before List, so an object that is both is written as a map, and any other type
     * throws.
     */
    private void writeObject(final Object value) {
        if (value == null) {
            writeAsByte(0);
            return;
        }

        writeAsByte(1);

        switch (value) {
            case String s -> {
                writeAsByte(TYPE_STRING);
                writeAsString(s);
            }
            case Byte b -> {
                writeAsByte(TYPE_BYTE);
                writeAsByte(b.byteValue());
            }
            case Short s -> {
                writeAsByte(TYPE_SHORT);
                writeAsShort(s.shortValue());
            }
            case Integer i -> {
                writeAsByte(TYPE_INTEGER);
                writeAsInteger(i);
            }
            case Long l -> {
                writeAsByte(TYPE_LONG);
                writeAsLong(l);
            }
            case Date date -> {
                writeAsByte(TYPE_DATE);
                writeAsLong(date.getTime());
            }
            case Boolean b -> {
                writeAsByte(TYPE_BOOLEAN);
                writeAsBoolean(b);
            }
            case Map m -> {
                @SuppressWarnings(value = "unchecked") final Map<String, ?> map = (Map<String, ?>) value;

                writeAsByte(TYPE_MAP);
                writeAsMap(map);
            }
            case List list -> {
                writeAsByte(TYPE_LIST);
                writeAsList(list);
            }
            case String[] strings -> {
                writeAsByte(TYPE_STRING_ARRAY);
                writeAsStringArray(strings);
            }
            default ->
                    throw new ByteSerializationException("Tipo di dato non gestito \"" + value.getClass().getName() + "\"");
        }
    }

    private void writeAsBytes(final byte[] bytes) {
        checkCapacityForWrite(bytes.length);

        System.arraycopy(bytes, 0, this.bytes, this.offset, bytes.length);

        this.offset += bytes.length;
    }

    /**
     * Every writeAs method calls this before touching the buffer. Growth reserves the missing
     * bytes plus increase: with the defaults, offset 1020 and an 8-byte long give a new buffer of
     * 1020 + 8 + 5120 = 6148 bytes. Only the bytes before offset are copied, since nothing beyond
     * it is valid.
     */
    private void checkCapacityForWrite(final int n) {
        if (this.offset + n > this.bytes.length) {
            final int size = this.offset + n + this.increase;
            final byte[] newBuffer = new byte[size];

            System.arraycopy(this.bytes, 0, newBuffer, 0, this.offset);

            this.bytes = newBuffer;
        }
    }

}
