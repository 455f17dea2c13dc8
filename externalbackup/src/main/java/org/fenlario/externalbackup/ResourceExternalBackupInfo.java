/*
 * Plain holder without checks, extended by the VM and volume entries, which reach the protected
 * fields directly; every field stays null until set.
 */
package org.fenlario.externalbackup;

import java.sql.Timestamp;

/**
 * One backed-up resource of a backup: where its bits went and how far it got.
 */
public class ResourceExternalBackupInfo {
    protected String uuid;
    protected String name;
    protected String installPath;
    /**
     * One of Waiting, Creating or Ready; a freshly built entry holds null, not Waiting.
     */
    protected ResourceBackupState state;
    /**
     * Not filled automatically, unlike ExternalBackupVO's createDate, so a caller must set it.
     */
    protected Timestamp createDate;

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

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public ResourceBackupState getState() {
        return state;
    }

    public void setState(ResourceBackupState state) {
        this.state = state;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }
}
