// Stand-in for the host: puts the database dump command (resource dump-command.sh) where the node's shell commands find it.
package org.fenlario.node;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The command is named as the plug-in calls it: the word after "timeout %d " in the plug-in's own
 * format string of the dump (a plain string of ZBoxBackupBase's constant pool).
 */
public class DumpCommandInstaller {
    private static final String PLUGIN_CLASS = "org/fenlario/externalbackup/zbox/ZBoxBackupBase.class";
    private static final String SCRIPT = "dump-command.sh";
    private static final Pattern DUMP_FORMAT_PATTERN = Pattern.compile("timeout %d (\\S+) dump_mysql");

    /** Writes the command into a new temp directory (executable) and returns the directory. */
    public static Path install() {
        try {
            Path dir = Files.createTempDirectory("node-commands-");
            Path command = dir.resolve(commandName());
            // removed when the JVM exits: the command first, then its directory
            dir.toFile().deleteOnExit();
            command.toFile().deleteOnExit();
            Files.write(command, read(SCRIPT));
            if (!command.toFile().setExecutable(true)) {
                throw new IOException("cannot make " + command + " executable");
            }
            return dir;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String commandName() throws IOException {
        // constant pool strings are modified UTF-8, the same bytes as ASCII for this text
        String classText = new String(read(PLUGIN_CLASS), StandardCharsets.ISO_8859_1);
        Matcher matcher = DUMP_FORMAT_PATTERN.matcher(classText);
        if (!matcher.find()) {
            throw new IOException("no dump command format string in " + PLUGIN_CLASS);
        }
        return matcher.group(1);
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = DumpCommandInstaller.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("no " + resource + " on the classpath");
            }
            return in.readAllBytes();
        }
    }
}
