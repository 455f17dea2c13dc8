// Stand-in for the host: file and path helpers on the local file system.
package org.fenlario.utils.path;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.fenlario.header.exception.CloudRuntimeException;

public class PathUtil {
    /** Joins the parts with the path separator, dropping doubled separators: join("/a/", "b") is "/a/b". */
    public static String join(String first, String... others) {
        return Paths.get(first, others).toString();
    }

    /** The last part of a path or path-like URL: "mini://ps/vol.qcow2" gives "vol.qcow2". */
    public static String fileName(String path) {
        String p = path.replaceAll("/+$", "");
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Creates an empty temp file; returns its absolute path. */
    public static String createTempFile(String prefix, String suffix) {
        try {
            return Files.createTempFile(prefix, suffix).toAbsolutePath().toString();
        } catch (IOException e) {
            throw new CloudRuntimeException("cannot create a temp file", e);
        }
    }

    /** Creates a temp file holding the content (UTF-8); returns its absolute path. */
    public static String createTempFileWithContent(String content) {
        String path = createTempFile("tmp-", null);
        try {
            Files.writeString(Paths.get(path), content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            forceRemoveFile(path);
            throw new CloudRuntimeException(String.format("cannot write the temp file[%s]", path), e);
        }
        return path;
    }

    /** Removes the file, or the directory with everything in it; a missing path is no error. */
    public static void forceRemoveFile(String path) {
        Path root = Paths.get(path);
        if (!Files.exists(root, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.deleteIfExists(p);
            }
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot remove[%s]", path), e);
        }
    }

    public static String readFileToString(String path, Charset charset) {
        try {
            return Files.readString(Paths.get(path), charset);
        } catch (IOException e) {
            throw new CloudRuntimeException(String.format("cannot read the file[%s]", path), e);
        }
    }
}
