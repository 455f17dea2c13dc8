package org.fenlario.externalbackup;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

/**
 * The backup type's own bookkeeping of one backup, as JSON; its uuid is the backup's.
 */
@Entity
@Table
public class ExternalBackupMetadataVO extends ResourceVO {
    @Column(columnDefinition = "mediumtext")
    private String metadata;

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
