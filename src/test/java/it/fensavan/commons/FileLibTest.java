/*
 * Exercises FileLib against a JUnit temporary directory. It writes strings and bytes in overwrite
 * or append mode, reads them back, tells files apart from directories, matches names against glob
 * patterns and lists a directory. The File and String-path overloads are mixed on the same file,
 * so each read depends on the writes made before it in the same method. A write into missing
 * parent directories throws FileNotFoundException unless CREATE_IF_NOT_EXISTS_DIR is passed.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLibTest {

    @Test
    void readingAndWriting(@TempDir Path dir) throws IOException {
        // @TempDir gives each test a fresh directory, so the file cannot exist yet and the first
        // existsFile is false.
        File file = dir.resolve("a.txt").toFile();
        assertFalse(FileLib.existsFile(file));
        FileLib.writeString(file, "uno", FileLib.OVERWRITE);
        // APPEND writes after the existing content, so the read below expects "uno" then "-due",
        // i.e. "uno-due".
        FileLib.writeString(file.getPath(), "-due", FileLib.APPEND);
        assertTrue(FileLib.existsFile(file.getPath()));
        // existsDir is false for a regular file.
        assertFalse(FileLib.existsDir(file));
        assertEquals("uno-due", FileLib.readString(file, StandardCharsets.UTF_8));
        // The temp directory exists, so EXCEPTION_IF_NOT_EXISTS_DIR does not throw, and OVERWRITE
        // replaces the whole content with "tre".
        FileLib.writeString(file, "tre", FileLib.OVERWRITE, FileLib.EXCEPTION_IF_NOT_EXISTS_DIR);
        assertEquals("tre", FileLib.readString(file.getPath(), StandardCharsets.UTF_8));

        File nested = dir.resolve("x/y/b.bin").toFile();
        // Parents x/y are missing and no creation flag is given, so the write throws; the next
        // call creates them.
        assertThrows(FileNotFoundException.class, () -> FileLib.writeBytes(nested, new byte[] { 1 }, FileLib.APPEND));
        FileLib.writeBytes(nested, new byte[] { 1, 2 }, FileLib.APPEND, FileLib.CREATE_IF_NOT_EXISTS_DIR);
        // Appending [3] after [1, 2] gives [1, 2, 3].
        FileLib.writeBytes(nested.getPath(), new byte[] { 3 }, FileLib.APPEND);
        assertTrue(FileLib.existsDir(nested.getParent()));
        assertTrue(FileLib.existsDir(nested.getParentFile()));
        // existsFile on a directory path is false.
        assertFalse(FileLib.existsFile(nested.getParent()));
        assertArrayEquals(new byte[] { 1, 2, 3 }, FileLib.readBytes(nested));
        // OVERWRITE truncates the file to the single byte 4.
        FileLib.writeBytes(nested.getPath(), new byte[] { 4 }, FileLib.OVERWRITE, FileLib.EXCEPTION_IF_NOT_EXISTS_DIR);
        assertArrayEquals(new byte[] { 4 }, FileLib.readBytes(nested.getPath()));

        FileLib.writeString(dir.resolve("z/c.txt").toString(), "c", FileLib.OVERWRITE, FileLib.CREATE_IF_NOT_EXISTS_DIR);
        assertTrue(FileLib.existsFile(dir.resolve("z/c.txt").toFile()));
        // A missing path throws FileNotFoundException instead of returning null or an empty array.
        assertThrows(FileNotFoundException.class, () -> FileLib.readBytes(dir.resolve("missing").toString()));
    }

    @Test
    void globMatchingAndListing(@TempDir Path dir) throws IOException {
        // The whole name must match: * spans any run of characters, so a.txt.bak and atxt both
        // fail *.txt.
        assertTrue(FileLib.match("a.txt", "*.txt"));
        assertFalse(FileLib.match("a.txt.bak", "*.txt"));
        assertFalse(FileLib.match("atxt", "*.txt"));
        // ? stands for exactly one character, so file12.log fails.
        assertTrue(FileLib.match("file1.log", "file?.log"));
        assertFalse(FileLib.match("file12.log", "file?.log"));
        // Regex metacharacters in the pattern are taken literally, so this name matches itself.
        assertTrue(FileLib.match("a(1)+[x]$.txt", "a(1)+[x]$.txt"));
        // Matching is case-sensitive.
        assertFalse(FileLib.match("A.TXT", "*.txt"));

        for (String name : List.of("a.txt", "b.txt", "c.log")) {
            FileLib.writeString(dir.resolve(name).toFile(), name, FileLib.OVERWRITE);
        }
        // sub.txt is a directory whose name matches *.txt, yet the expected sets leave it and its
        // d.txt out.
        FileLib.writeString(dir.resolve("sub.txt/d.txt").toFile(), "d", FileLib.OVERWRITE, FileLib.CREATE_IF_NOT_EXISTS_DIR);

        assertEquals(Set.of("a.txt", "b.txt"), names(FileLib.dir(dir.toFile(), "*.txt")));
        // A null pattern lists every name in the directory.
        assertEquals(Set.of("a.txt", "b.txt", "c.log"), names(FileLib.dir(dir.toFile(), null)));
        // A regular file in place of a directory throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> FileLib.dir(dir.resolve("a.txt").toFile(), null));
    }

    /**
     * Names go into a set so the checks ignore listing order.
     */
    private static Set<String> names(List<File> files) {
        return files.stream().map(File::getName).collect(Collectors.toSet());
    }

}
