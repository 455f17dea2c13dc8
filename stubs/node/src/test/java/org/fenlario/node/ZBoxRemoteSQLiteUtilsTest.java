package org.fenlario.node;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.fenlario.core.Platform;
import org.fenlario.externalbackup.zbox.ZBoxRemoteSQLiteUtils;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.ssh.SshShell;

/** The index tables of a ZBox backup, made with the sqlite3 command on this node. */
class ZBoxRemoteSQLiteUtilsTest {
    @TempDir
    Path dir;

    private static SshShell thisNode() {
        SshShell shell = new SshShell();
        shell.setHostname(Platform.getManagementServerIp());
        return shell;
    }

    @Test
    void makesTheThreeTablesInANewFile() {
        Path file = dir.resolve("index.db");

        ZBoxRemoteSQLiteUtils.New(file.toString(), thisNode());

        List<String> tables = List.of(ShellUtils.run("sqlite3 " + file + " .tables").trim().split("\\s+"));
        assertEquals(List.of("ZBoxBackupStorageBackupInfo", "ZBoxVmBackupInfo", "ZBoxVolumeBackupInfo"), tables.stream().sorted().toList());
        // primitive fields are TEXT, boxed numbers INTEGER, timestamps default to the time of the insert
        String schema = ShellUtils.run("sqlite3 " + file + " '.schema ZBoxVolumeBackupInfo'");
        assertEquals("CREATE TABLE ZBoxVolumeBackupInfo (UUID TEXT PRIMARY KEY NOT NULL,name TEXT,installPath TEXT,state TEXT,"
                + "createDate TIMESTAMP DEFAULT CURRENT_TIMESTAMP,size TEXT,vmInstanceUuid TEXT);", schema.trim());
    }

    @Test
    void leavesAnExistingFileAlone() throws Exception {
        Path file = Files.writeString(dir.resolve("index.db"), "written before");

        ZBoxRemoteSQLiteUtils.New(file.toString(), thisNode());

        assertEquals("written before", Files.readString(file));
    }
}
