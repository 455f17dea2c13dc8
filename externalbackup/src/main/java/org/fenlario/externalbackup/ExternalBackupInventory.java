/*
 * Copies a backup record into a serializable value for API answers; CreateExternalBackupReply and
 * APICreateExternalBackupEvent carry it. It holds the record's fields as they were when it was
 * built.
 */
package org.fenlario.externalbackup;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * What the API shows of a backup record.
 */
public class ExternalBackupInventory implements Serializable {
    protected String uuid;
    protected String name;
    protected String description;
    protected String type;
    /**
     * The state at copy time, e.g. Creating while the create chain runs and Ready after the
     * complete step.
     */
    protected ExternalBackupState state;
    protected String installPath;
    protected String version;
    /**
     * The size the flows stored on the record; it is zero in an inventory taken before they stored
     * any.
     */
    protected long totalSize;
    protected Timestamp createDate;
    protected Timestamp lastOpDate;

    /**
     * Leaves every reference field null and totalSize zero; callers fill it through the setters.
     */
    public ExternalBackupInventory() {
    }

    /**
     * Reads each field once from vo, so later updates to the record do not show here. Build it
     * from the record after its last change, e.g. after the state became Ready. A null vo throws
     * NullPointerException.
     */
    public ExternalBackupInventory(ExternalBackupVO vo) {
        this.uuid = vo.getUuid();
        this.name = vo.getName();
        this.description = vo.getDescription();
        this.type = vo.getType();
        this.state = vo.getState();
        this.installPath = vo.getInstallPath();
        this.version = vo.getVersion();
        this.totalSize = vo.getTotalSize();
        this.createDate = vo.getCreateDate();
        this.lastOpDate = vo.getLastOpDate();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ExternalBackupState getState() {
        return state;
    }

    public void setState(ExternalBackupState state) {
        this.state = state;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }
}
