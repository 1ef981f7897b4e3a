package io.files;

import java.io.File;
import java.io.IOException;

/**
 * Static entry points that delegate unchanged to FileBytes and FileOps.
 */
public final class FileUtils extends FileOps
{

    /**
     * @throws  IOException  If an I/O error occurs
     */
    public static byte[] readBytes(File file) throws IOException {
        return FileBytes.readBytes(file);
    }

    /**
     * @throws  IOException  If an I/O error occurs writing to or creating the file
     */
    public static void writeBytes(File file, byte[] bytes) throws IOException {
        FileBytes.writeBytes(file, bytes);
    }

    /**
     * Static, so this hides FileOps.deleteFile rather than overriding it.
     */
    public static boolean deleteFile(File file) {
        return FileOps.deleteFile(file);
    }
}
