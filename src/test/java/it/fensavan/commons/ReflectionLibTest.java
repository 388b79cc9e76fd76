/*
 * Covers ReflectionLib's lookups by name: loading classes, creating instances, and finding and
 * invoking instance and static methods with given parameter types. Lookups that find nothing
 * return null or false. Failures during creation or invocation are wrapped in ReflectionException.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URLClassLoader;
import java.net.URL;

import org.junit.jupiter.api.Test;

class ReflectionLibTest {

    /**
     * Parameter types for a single String argument, shared by the lookups below.
     */
    private static final Class<?>[] STRING = { String.class };

    @Test
    void reflection() {
        assertEquals(StringBuilder.class, ReflectionLib.getClass("java.lang.StringBuilder"));
        // An unknown class name returns null instead of throwing.
        assertNull(ReflectionLib.getClass("no.such.Clazz"));
        assertEquals(StringBuilder.class,
                ReflectionLib.getClass("java.lang.StringBuilder", new URLClassLoader(new URL[0])));
        assertNull(ReflectionLib.getClass("no.such.Clazz", getClass().getClassLoader()));

        StringBuilder empty = ReflectionLib.newInstance(StringBuilder.class);
        assertEquals("", empty.toString());
        StringBuilder sb = ReflectionLib.newInstance(StringBuilder.class, STRING, new Object[] { "ab" });
        assertEquals("ab", sb.toString());

        assertTrue(ReflectionLib.existsMethod(StringBuilder.class, "append", STRING));
        // valueOf(Object) is static, and existsMethod reports false for it; existsStaticMethod
        // below is true for that signature and false for the instance method trim.
        assertFalse(ReflectionLib.existsMethod(String.class, "valueOf", new Class<?>[] { Object.class }));
        assertEquals("append", ReflectionLib.getMethod(StringBuilder.class, "append", STRING).getName());
        assertNull(ReflectionLib.getMethod(StringBuilder.class, "missing", STRING));
        // sb already holds "ab", so appending "c" makes toString return "abc".
        ReflectionLib.invokeMethod(sb, "append", STRING, new Object[] { "c" });
        assertEquals("abc", ReflectionLib.invokeMethod(sb, "toString"));

        assertTrue(ReflectionLib.existsStaticMethod(String.class, "valueOf", new Class<?>[] { Object.class }));
        assertFalse(ReflectionLib.existsStaticMethod(String.class, "trim", ReflectionLib.EMPTY_PARAMETER_TYPES));
        assertNotNull(ReflectionLib.getStaticMethod(Integer.class, "parseInt", STRING));
        assertEquals(42, ReflectionLib.invokeStaticMethod(Integer.class, "parseInt", STRING, new Object[] { "42" }));
        assertTrue(ReflectionLib.invokeStaticMethod(System.class, "lineSeparator") instanceof String);
    }

    @Test
    void failuresAreReflectionExceptions() {
        // Integer has no no-argument constructor.
        assertThrows(ReflectionException.class, () -> ReflectionLib.newInstance(Integer.class));
        assertThrows(ReflectionException.class, () -> ReflectionLib.invokeMethod("x", "missing"));
        ReflectionException ex = assertThrows(ReflectionException.class,
                () -> ReflectionLib.invokeStaticMethod(Integer.class, "parseInt", STRING, new Object[] { "x" }));
        // The NumberFormatException thrown by parseInt is two causes deep: the ReflectionException
        // wraps the exception from the reflective call, which wraps the original.
        assertInstanceOf(NumberFormatException.class, ex.getCause().getCause());
        // An argument array whose length differs from the parameter types gives
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ReflectionLib.invokeMethod("x", "concat", STRING, new Object[0]));
    }

}
