/*
 * Tests CommonsLib's null-tolerant comparisons and small helpers, its Java serialization
 * utilities, and adding a folder to a class loader at run time. The last test compiles a class
 * into a temporary folder with the system Java compiler, so it needs a JDK. It loads that class
 * through a loader with no parent, so the class can only come from the added folder.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonsLibTest {

    @Test
    void nullTolerantComparisonAndHelpers() {
        assertTrue(CommonsLib.equals(null, null));
        assertFalse(CommonsLib.equals(null, "a"));
        assertFalse(CommonsLib.equals("a", null));
        assertTrue(CommonsLib.equals("a", "a"));

        List<String> values = new ArrayList<>(Arrays.asList("b", null, "a"));
        // The boolean decides where nulls go: true sorts null first and false sorts it last.
        values.sort((x, y) -> CommonsLib.compare(x, y, true));
        assertEquals(Arrays.asList(null, "a", "b"), values);
        values.sort((x, y) -> CommonsLib.compare(x, y, false));
        assertEquals(Arrays.asList("a", "b", null), values);
        assertEquals(0, CommonsLib.compare(null, null, true));

        assertEquals(0, CommonsLib.compareIgnoreCase("Abc", "aBC", true));
        assertTrue(CommonsLib.compareIgnoreCase(null, "a", true) < 0);
        assertTrue(CommonsLib.compareIgnoreCase(null, "a", false) > 0);
        // The result is negative only because case is ignored; a plain compareTo gives a positive
        // value, since 'a' (97) is above 'B' (66).
        assertTrue(CommonsLib.compareIgnoreCase("a", "B", false) < 0);

        assertEquals("b", CommonsLib.coalesce(null, "b", "c"));
        assertNull(CommonsLib.coalesce((Object[]) null));
        // in treats null as a value that can match, so null is found among "x" and null.
        assertTrue(CommonsLib.in(null, "x", null));
        assertFalse(CommonsLib.in("y", "x", null));
        // The first argument must be the subtype: Integer descends from Number, not the other way
        // round.
        assertTrue(CommonsLib.isDescendant(Integer.class, Number.class));
        assertFalse(CommonsLib.isDescendant(Number.class, Integer.class));

        long start = System.nanoTime();
        CommonsLib.sleep(20);
        assertTrue(System.nanoTime() - start >= 20_000_000L);
        // With the interrupt flag already set, sleep returns without throwing and the flag is
        // still set afterwards. Thread.interrupted reads the flag and also clears it, so it does
        // not leak into later tests.
        Thread.currentThread().interrupt();
        CommonsLib.sleep(1000);
        assertTrue(Thread.interrupted());
    }

    @Test
    void javaSerialization() {
        ArrayList<String> list = new ArrayList<>(List.of("a", "b"));
        // deepCopy yields an equal but distinct list.
        ArrayList<String> copy = CommonsLib.deepCopy(list);
        assertEquals(list, copy);
        assertNotSame(list, copy);
        List<String> read = CommonsLib.deserialize(CommonsLib.serialize(list));
        assertEquals(list, read);
        assertTrue(CommonsLib.isSerializable(list));
        assertFalse(CommonsLib.isSerializable(new Object()));
        // A plain Object is not Serializable, and two arbitrary bytes are not a valid stream; both
        // failures surface as IllegalStateException.
        assertThrows(IllegalStateException.class, () -> CommonsLib.serialize(new Object()));
        assertThrows(IllegalStateException.class, () -> CommonsLib.deserialize(new byte[] { 1, 2 }));

        String trace = CommonsLib.getPrintStackTrace(new IllegalStateException("esterna", new RuntimeException("causa")));
        assertTrue(trace.contains("esterna"));
        // The trace text includes the cause chain in the "Caused by:" form that printStackTrace
        // uses.
        assertTrue(trace.contains("Caused by: java.lang.RuntimeException: causa"));
    }

    @Test
    void addFileToClasspathMakesAFolderLoadable(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("Hello.java");
        Files.writeString(source, "public class Hello { public String toString() { return \"ciao\"; } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, source.toString()));

        // With a null parent, only the bootstrap loader is consulted, so Hello cannot be found on
        // the test classpath before the folder is added.
        try (URLClassLoader loader = new URLClassLoader(new URL[0], null)) {
            assertThrows(ClassNotFoundException.class, () -> loader.loadClass("Hello"));
            CommonsLib.addFileToClasspath(loader, dir.toFile());
            Object hello = loader.loadClass("Hello").getConstructor().newInstance();
            assertEquals("ciao", hello.toString());
        }
        assertThrows(IllegalArgumentException.class,
                () -> CommonsLib.addFileToClasspath(new URLClassLoader(new URL[0]), new File(dir.toFile(), "missing")));
    }

}
