/*
 * Exercises file helpers in a per-test temporary folder, and how closeSafely handles a failing
 * close with and without an earlier exception.
 */
package io.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesReadsAndDeletesAFolderTree() throws IOException {
        File root = tmp.newFolder("root");
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs());
        File file = new File(nested, "data.bin");

        FileUtils.writeBytes(file, "first".getBytes(StandardCharsets.UTF_8));
        // The second write replaces the first, so writeBytes overwrites instead of appending.
        FileUtils.writeBytes(file, "second".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals("second".getBytes(StandardCharsets.UTF_8), FileUtils.readBytes(file));

        // Deletion is recursive: root still holds a/b/data.bin, yet one call removes all of it and
        // returns true.
        assertTrue(FileUtils.deleteFile(root));
        assertFalse(root.exists());
        // A second delete on the missing folder returns false rather than throwing, while reading
        // the deleted file does throw.
        assertFalse(FileUtils.deleteFile(root));
        assertThrows(IOException.class, () -> FileUtils.readBytes(file));
    }

    @Test
    public void closeSafelyPropagatesAloneAndSuppressesAfterAnEarlierFailure() {
        IOException closeFailure = new IOException("close");
        Closeable failing = () -> {
            throw closeFailure;
        };

        // With no earlier exception, the close failure is rethrown as the same object.
        IOException thrown = assertThrows(IOException.class, () -> Closeables.closeSafely(failing, null));
        assertSame(closeFailure, thrown);

        IllegalStateException earlier = new IllegalStateException("earlier");
        // With an earlier exception, the failure is attached to it as suppressed and nothing is
        // thrown.
        Closeables.closeSafely(failing, earlier);
        assertEquals(1, earlier.getSuppressed().length);
        assertSame(closeFailure, earlier.getSuppressed()[0]);

        // A null closeable is ignored.
        Closeables.closeSafely(null, null);
    }
}
