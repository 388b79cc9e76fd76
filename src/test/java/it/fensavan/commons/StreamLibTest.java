/*
 * Verifies StreamLib's copy and read helpers and which of them close their streams. The in and out
 * factories build streams whose close only increments a shared counter, so each check on closed
 * gives the total number of closes so far. JUnit creates a new instance for each test method, so
 * the counter starts at zero in each test.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class StreamLibTest {

    private final AtomicInteger closed = new AtomicInteger();

    /**
     * close is overridden without calling super, so it only counts.
     */
    private InputStream in(byte[] bytes) {
        return new ByteArrayInputStream(bytes) {
            @Override
            public void close() {
                closed.incrementAndGet();
            }
        };
    }

    private OutputStream out(ByteArrayOutputStream target) {
        return new OutputStream() {
            @Override
            public void write(int b) {
                target.write(b);
            }

            @Override
            public void close() {
                closed.incrementAndGet();
            }
        };
    }

    @Test
    void copyingAndReading() throws IOException {
        // (byte) i wraps every 256, giving a repeating pattern in which a lost or shifted byte
        // would show.
        byte[] data = new byte[40_000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        StreamLib.copy(in(data), out(target));
        assertArrayEquals(data, target.toByteArray());
        // copy leaves both streams open.
        assertEquals(0, closed.get());

        target.reset();
        // With the extra argument 7 the bytes still arrive whole, and both streams are closed,
        // bringing the count to 2.
        StreamLib.copyAndClose(in(data), out(target), 7);
        assertArrayEquals(data, target.toByteArray());
        assertEquals(2, closed.get());

        // readBytes leaves the stream open; readBytesAndClose closes it once.
        assertArrayEquals(data, StreamLib.readBytes(in(data)));
        assertEquals(2, closed.get());
        assertArrayEquals(data, StreamLib.readBytesAndClose(in(data)));
        assertEquals(3, closed.get());

        // "à" takes two bytes in UTF-8, so decoding must handle a multibyte character.
        byte[] text = "città".getBytes(StandardCharsets.UTF_8);
        assertEquals("città", StreamLib.readString(in(text), StandardCharsets.UTF_8));
        assertEquals(3, closed.get());
        assertEquals("città", StreamLib.readStringAndClose(in(text), StandardCharsets.UTF_8));
        assertEquals(4, closed.get());
        // An empty stream yields an empty string, not null.
        assertEquals("", StreamLib.readString(in(new byte[0]), StandardCharsets.UTF_8, 4));
    }

    @Test
    void copyAndCloseClosesBothStreamsOnFailure() {
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("lettura fallita");
            }

            @Override
            public void close() {
                closed.incrementAndGet();
            }
        };
        // Even when reading fails, copyAndClose closes both the input and the output before the
        // IOException reaches the caller, which gives 2 closes.
        assertThrows(IOException.class, () -> StreamLib.copyAndClose(failing, out(new ByteArrayOutputStream())));
        assertEquals(2, closed.get());
        // readBytesAndClose also closes the failing input, bringing the count to 3.
        assertThrows(IOException.class, () -> StreamLib.readBytesAndClose(failing, 8));
        assertEquals(3, closed.get());
    }

}
