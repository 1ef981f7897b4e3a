package io.files;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * File removal on java.nio.
 */
public class FileOps {

    /**
     * Deletes a file, or a folder with everything under it, children first. Returns whether all
     * of it went; a missing file gives false.
     */
    public static boolean deleteFile(File file) {
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(file.toPath())) {
            paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        } catch (IOException | UncheckedIOException e) {
            return false;
        }
        boolean all = true;
        for (Path path : paths) {
            try {
                Files.delete(path);
            } catch (IOException e) {
                all = false;
            }
        }
        return all;
    }
}
