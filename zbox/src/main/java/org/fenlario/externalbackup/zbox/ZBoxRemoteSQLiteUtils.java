/*
 * Keeps a small SQLite file describing the backup's items, with one table per backup info class.
 * It runs the sqlite3 command line tool either locally or over SSH. New chooses the mode by
 * comparing the SSH host name with the management server IP, then creates the tables when the file
 * is missing. Statements go through execute, which returns CSV output with a header row. select
 * turns that output back into objects through Form.
 */
package org.fenlario.externalbackup.zbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.externalbackup.ResourceExternalBackupInfo;
import org.fenlario.utils.FieldUtils;
import org.fenlario.utils.ShellResult;
import org.fenlario.utils.ShellUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.form.Form;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.utils.path.PathUtil;
import org.fenlario.utils.ssh.SshResult;
import org.fenlario.utils.ssh.SshShell;

public class ZBoxRemoteSQLiteUtils {
    private static final CLogger logger = Utils.getLogger(ZBoxRemoteSQLiteUtils.class);

    private String sqlitePath;
    private SshShell sshShell;
    /**
     * Each class gets a table named after its simple class name, so two classes with the same
     * simple name would map to the same table.
     */
    private static final List<Class<? extends ResourceExternalBackupInfo>> tables = Arrays.asList(
            ZBoxBackupStorageBackupInfo.class,
            ZBoxVmBackupInfo.class,
            ZBoxVolumeBackupInfo.class
    );

    public static ZBoxRemoteSQLiteUtils New(String sqlitePath, SshShell sshShell) {
        ZBoxRemoteSQLiteUtils utils = new ZBoxRemoteSQLiteUtils();
        utils.sqlitePath = sqlitePath;
        utils.sshShell = sshShell;
        // Must be set before initTable runs, because initTable and execute both use it to choose
        // between the local shell and SSH.
        utils.localhost = Platform.getManagementServerIp().equals(sshShell.getHostname());

        utils.initTable();

        return utils;
    }

    private boolean localhost;

    /**
     * Only checks whether the file exists. If the file is present, no table is created, even if
     * some tables are missing from it.
     */
    public void initTable() {
        if ((localhost && !PathUtil.exists(sqlitePath)) ||
                (!localhost && sshShell.runCommand("stat " + sqlitePath).getReturnCode() != 0)) {
            // Each CREATE statement ends with ");", so joining them with no separator still gives
            // one valid script, and it runs in a single sqlite3 call.
            String sql = tables.stream().map(this::createTable).collect(Collectors.joining());
            execute(sql);
        }
    }

    private String execute(String sql) {
        // The SQL is passed as one single-quoted shell argument. With -header -csv, the first
        // output line holds the column names.
        String shellCmd = String.format("/usr/bin/sqlite3 %s '%s' -header -csv", sqlitePath, sql);

        if (localhost) {
            ShellResult result = ShellUtils.runAndReturn(shellCmd);
            result.raiseExceptionIfFail();
            return result.getStdout();
        }

        SshResult result = sshShell.runCommand(shellCmd);
        result.raiseExceptionIfFailed();
        return result.getStdout();
    }

    /**
     * The CSV text is Base64-encoded before Form receives it. If Form throws an IOException, the
     * method returns an empty list instead of failing.
     */
    private <T> List<T> select(Class<T> clz) {
        String ret = execute("SELECT * FROM " + clz.getSimpleName() + ";");

        try {
            return Form.New(clz, Base64.getEncoder().encodeToString(ret.getBytes()), 1000).load();
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Always adds UUID as the primary key, then one column per field from FieldUtils.getAllFields,
     * skipping the field named uuid. The last comma is replaced with ");". A class whose only
     * other field is a String called name gives: CREATE TABLE X (UUID TEXT PRIMARY KEY NOT
     * NULL,name TEXT);
     */
    private String createTable(Class<? extends ResourceExternalBackupInfo> clz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ")
                .append(clz.getSimpleName())
                .append(" (UUID TEXT PRIMARY KEY NOT NULL,");

        for (Field field : FieldUtils.getAllFields(clz)) {
            if (field.getName().equals("uuid")) {
                continue;
            }

            sql.append(String.format("%s %s,", field.getName(), getSqliteType(field)));
        }

        return sql.replace(sql.length() - 1, sql.length(), ");").toString();
    }

    private String getSqliteType(Field f) {
        // isAssignableFrom matches only boxed types such as Long or Integer. A primitive field
        // like long is not a Number subclass, so it falls through to TEXT, and so do strings,
        // enums and lists.
        if (Number.class.isAssignableFrom(f.getType())) {
            return "INTEGER";
        } else if (Timestamp.class.isAssignableFrom(f.getType())) {
            return "TIMESTAMP DEFAULT CURRENT_TIMESTAMP";
        } else {
            return "TEXT";
        }
    }
}
