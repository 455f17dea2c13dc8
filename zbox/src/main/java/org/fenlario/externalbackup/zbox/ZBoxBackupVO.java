/*
 * Adds the ZBox uuid column to the external backup entity. It is joined to the parent table by the
 * shared uuid primary key.
 */
package org.fenlario.externalbackup.zbox;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.fenlario.externalbackup.ExternalBackupVO;

@Entity
@Table
@PrimaryKeyJoinColumn(name = "uuid", referencedColumnName = "uuid")
public class ZBoxBackupVO extends ExternalBackupVO {
    @Column
    private String zBoxUuid;

    public String getZBoxUuid() {
        return zBoxUuid;
    }

    public void setZBoxUuid(String zBoxUuid) {
        this.zBoxUuid = zBoxUuid;
    }

    public ZBoxBackupVO() {
    }

    /**
     * Copies the base record first, then sets the type to the ZBox constant, so the row is marked
     * as a ZBox backup whatever type the source held.
     */
    public ZBoxBackupVO(ExternalBackupVO vo) {
        super(vo);
        this.type = ZBoxBackupConstants.ZBOX_BACKUP_TYPE;
    }
}
