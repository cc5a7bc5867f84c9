package coop.bancocredicoop.common.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers; reading and writing hand on to java.nio.file.Files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Writes the text (platform encoding) to directory/name, replacing an existing file. */
    public static void saveFile(String directory, String name, String content) throws IOException {
        // The directory must already exist; Files.write does not create it and throws an
        // IOException.
        java.nio.file.Files.write(new File(directory, name).toPath(), content.getBytes());
    }

    /** The part of the file name after its last dot, e.g. "txt" for "datos.v1.txt"; "" with no dot. */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A trailing dot, as in "datos.", also gives ""; ".txt" gives "txt".
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    public static byte[] getBytes(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }
}
