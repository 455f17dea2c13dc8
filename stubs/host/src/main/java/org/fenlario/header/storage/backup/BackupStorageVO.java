// Stand-in for the host: a backup storage entity (its url is the directory that holds its images).
package org.fenlario.header.storage.backup;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "BackupStorageVO")
public class BackupStorageVO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String type;

    @Column
    private String url;

    @Column
    @Enumerated(EnumType.STRING)
    private BackupStorageStatus status;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public BackupStorageStatus getStatus() {
        return status;
    }

    public void setStatus(BackupStorageStatus status) {
        this.status = status;
    }
}
