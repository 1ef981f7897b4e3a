package io.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Whole-file reads and writes on java.nio.
 */
final class FileBytes {
    private FileBytes() {
    }

    static byte[] readBytes(File view) throws IOException {
        return Files.readAllBytes(view.toPath());
    }

    /**
     * Creates the file, or replaces what it held.
     */
    static void writeBytes(File view, byte[] text) throws IOException {
        Files.write(view.toPath(), text);
    }
}
