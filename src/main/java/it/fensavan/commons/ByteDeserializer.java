/*
 * Decodes values one after another from a byte array, moving a read offset forward that never
 * passes the configured length. Every public read first takes a presence byte, 1 for a value and 0
 * for null. The boxed readers return null on 0, while the lowercase primitive readers throw
 * ByteSerializationException. Strings are a 4-byte length followed by that many bytes in the
 * configured charset; lists and maps are a 4-byte count followed by values, each with its own
 * presence byte and a type code read by readObject. Reads must follow the order in which the data
 * was written, and init resets the instance for a new buffer.
 */
package it.fensavan.commons;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ByteDeserializer {

	private byte[] bytes;

	private int length;

	/**
	 * Position of the next byte to read; it only moves forward, and init resets it to 0.
	 */
	private int offset;

	private String charset;

	/**
	 * Until init is called, length stays 0, so the first read fails the capacity check with
	 * ByteSerializationException.
	 */
	public ByteDeserializer() {
	}

	public ByteDeserializer(byte[] bytes, String charset) {
		this.init(bytes, charset);
	}

	public ByteDeserializer(byte[] bytes, int length, String charset) {
		this.init(bytes, length, charset);
	}

	public void init(byte[] bytes, String charset) {
		Validate.notNull(bytes);
		Validate.isTrue(bytes.length > 0);
		Validate.notBlank(charset);
		this.bytes = bytes;
		this.length = bytes.length;
		this.offset = 0;
		this.charset = charset;
	}

	public void init(byte[] bytes, int length, String charset) {
		Validate.notNull(bytes);
		Validate.isTrue(bytes.length > 0);
		// length limits reading to a prefix of a possibly larger buffer: with 10 bytes and length
		// 6, bytes 6 to 9 are never read.
		Validate.isTrue(length > 0 && length <= bytes.length);
		Validate.notBlank(charset);
		this.bytes = bytes;
		this.length = length;
		this.offset = 0;
		this.charset = charset;
	}

	public String readString() {
		if (isNull()) {
			return null;
		}
		return readAsString();
	}

	public String[] readStringArray() {
		if (isNull()) {
			return null;
		}
		return readAsStringArray();
	}

	public Byte readByte() {
		if (isNull()) {
			return null;
		}
		return readAsByte();
	}

	public byte readbyte() {
		if (isNull()) {
			throw new ByteSerializationException();
		}
		return readAsByte();
	}

	public Short readShort() {
		if (isNull()) {
			return null;
		}
		return readAsShort();
	}

	public short readshort() {
		if (isNull()) {
			throw new ByteSerializationException();
		}
		return this.readAsShort();
	}

	public Integer readInteger() {
		if (isNull()) {
			return null;
		}
		return this.readAsInteger();
	}

	public int readint() {
		if (isNull()) {
			throw new ByteSerializationException();
		}
		return this.readAsInteger();
	}

	public Long readLong() {
		if (isNull()) {
			return null;
		}
		return this.readAsLong();
	}

	public long readlong() {
		if (isNull()) {
			throw new ByteSerializationException();
		}
		return this.readAsLong();
	}

	public Date readDate() {
		if (isNull()) {
			return null;
		}
		return new Date(readAsLong());
	}

	public Boolean readBoolean() {
		if (isNull()) {
			return null;
		}
		return this.readAsBoolean();
	}

	public boolean readboolean() {
		if (isNull()) {
			throw new ByteSerializationException();
		}
		return readAsBoolean();
	}

	public Map<String, ?> readMap() {
		if (isNull()) {
			return null;
		}
		return this.readAsMap();
	}

	public List<?> readList() {
		if (isNull()) {
			return null;
		}
		return this.readAsList();
	}

	private String readAsString() {
		// The string length is checked against the remaining bytes before decoding, and offset
		// moves only after the String has been built.
		int stringLength = this.readAsInteger();
		if (stringLength < 0) {
			throw new ByteSerializationException();
		}
		this.checkCapacityForRead(stringLength);
		String result;
		try {
			result = new String(this.bytes, this.offset, stringLength, this.charset);
		} catch (UnsupportedEncodingException ex) {
			throw new ByteSerializationException("Charset \"" + this.charset + "\" non supportato");
		}
		this.offset += stringLength;
		return result;
	}

	private String[] readAsStringArray() {
		int arrayLength = this.readAsInteger();
		// Every element needs at least its presence byte, so a count above the remaining bytes
		// cannot be valid and is rejected before the array is allocated.
		if (arrayLength < 0 || arrayLength > this.length - this.offset) {
			throw new ByteSerializationException();
		}
		var stringArray = new String[arrayLength];
		for (int i = 0; i < stringArray.length; i++) {
			stringArray[i] = this.readString();
		}
		return stringArray;
	}

	private byte readAsByte() {
		this.checkCapacityForRead(1);
		return this.bytes[this.offset++];
	}

	private short readAsShort() {
		this.checkCapacityForRead(2);
		short result = ByteLib.bytesToShort(this.bytes, this.offset);
		this.offset += 2;
		return result;
	}

	private int readAsInteger() {
		this.checkCapacityForRead(4);
		int result = ByteLib.bytesToInt(this.bytes, this.offset);
		this.offset += 4;
		return result;
	}

	private long readAsLong() {
		this.checkCapacityForRead(8);
		long result = ByteLib.bytesToLong(this.bytes, this.offset);
		this.offset += 8;
		return result;
	}

	private boolean readAsBoolean() {
		// Any byte other than 1 reads as false.
		return readAsByte() == 1;
	}

	private Map<String, ?> readAsMap() {
		int size = this.readAsInteger();
		if (size < 0 || size > this.length - this.offset) {
			throw new ByteSerializationException();
		}
		var map = new HashMap<String, Object>(size);
		for (int i = 0; i < size; i++) {
			var key = this.readAsString();
			// Keys carry no presence byte or type code, while every value goes through readObject.
			var value = this.readObject();
			map.put(key, value);
		}
		return map;
	}

	private List<?> readAsList() {
		int size = this.readAsInteger();
		if (size < 0 || size > this.length - this.offset) {
			throw new ByteSerializationException();
		}
		var list = new ArrayList<Object>(size);
		for (int i = 0; i < size; i++) {
			var value = this.readObject();
			list.add(value);
		}
		return list;
	}

	private Object readObject() {
		if (this.isNull()) {
			return null;
		}
		// codice del tipo del valore serializzato
		int type = readAsByte();
		Object o;
		switch (type) {
			case ByteSerializer.TYPE_STRING:
				o = this.readAsString();
				break;
			case ByteSerializer.TYPE_BYTE:
				o = this.readAsByte();
				break;
			case ByteSerializer.TYPE_SHORT:
				o = this.readAsShort();
				break;
			case ByteSerializer.TYPE_INTEGER:
				o = this.readAsInteger();
				break;
			case ByteSerializer.TYPE_LONG:
				o = this.readAsLong();
				break;
			case ByteSerializer.TYPE_DATE:
				o = new Date(readAsLong());
				break;
			case ByteSerializer.TYPE_BOOLEAN:
				o = this.readAsBoolean();
				break;
			case ByteSerializer.TYPE_MAP:
				o = this.readAsMap();
				break;
			case ByteSerializer.TYPE_LIST:
				o = this.readAsList();
				break;
			case ByteSerializer.TYPE_STRING_ARRAY:
				o = this.readAsStringArray();
				break;
			default:
				throw new ByteSerializationException();
		}
		return o;
	}

	private boolean isNull() {
		// 1 = valore presente, 0 = valore null
		byte nullByte = this.readAsByte();
		if (nullByte == 1) {
			return false;
		} else if (nullByte == 0) {
			return true;
		} else {
			throw new ByteSerializationException();
		}
	}

	private void checkCapacityForRead(int bytes) {
		// Subtracting from length rather than adding to offset avoids int overflow: with offset 8
		// and a decoded length near Integer.MAX_VALUE, offset + bytes would wrap negative and pass
		// the check.
		if (bytes > this.length - this.offset) {
			throw new ByteSerializationException();
		}
	}

}
