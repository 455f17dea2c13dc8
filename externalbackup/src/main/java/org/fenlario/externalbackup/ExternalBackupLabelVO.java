package org.fenlario.externalbackup;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The backup label: the uuid of the backup a database dump was taken for. The dump sets it (see
 * ExternalBackupHelper), so a node started on the restored database finds it and recovers.
 */
@Entity
@Table(name = "ExternalBackupLabelVO")
public class ExternalBackupLabelVO {
    @Id
    @Column(length = 32)
    private String backupUuid;

    public String getBackupUuid() {
        return backupUuid;
    }

    public void setBackupUuid(String backupUuid) {
        this.backupUuid = backupUuid;
    }
}
