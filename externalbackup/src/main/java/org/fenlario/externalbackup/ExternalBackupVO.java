/*
 * Persisted backup record whose fields the JPA provider stores in this entity's table, with
 * createDate and lastOpDate filled by the two lifecycle callbacks. A copy constructor builds a new
 * instance from an existing one's values. The setters do no checks, so any value, null included,
 * reaches the database as given.
 */
package org.fenlario.externalbackup;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

/**
 * Record of one backup. Each backup type keeps its own columns in a joined table (ZBoxBackupVO).
 */
@Entity
@Table
@Inheritance(strategy = InheritanceType.JOINED)
public class ExternalBackupVO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String description;

    /**
     * Protected so subclasses can set it directly; it is a plain string with no check against
     * known backup types.
     */
    @Column
    protected String type;

    /**
     * Stored as the constant's name, so renaming an ExternalBackupState constant leaves existing
     * rows without a match, while reordering the constants does no harm.
     */
    @Column
    @Enumerated(EnumType.STRING)
    private ExternalBackupState state;

    @Column
    private String installPath;

    @Column
    private String version;

    /**
     * Primitive, so a new record reads 0 until it is set.
     */
    @Column
    private long totalSize;

    @Column
    private Timestamp createDate;

    @Column
    private Timestamp lastOpDate;

    public ExternalBackupVO() {
    }

    /**
     * Copies the uuid and every field of this class from vo. The Timestamp objects are shared, not
     * cloned, so changing one in place changes it in both. A null vo throws NullPointerException
     * at the first getter.
     */
    public ExternalBackupVO(ExternalBackupVO vo) {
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

    /**
     * Runs before the first insert. A createDate already set, for example through the copy
     * constructor, is kept; otherwise createDate and lastOpDate get the same instant. Any
     * lastOpDate set earlier is overwritten.
     */
    @PrePersist
    private void prePersist() {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (createDate == null) {
            createDate = now;
        }
        lastOpDate = now;
    }

    /**
     * Runs before each update and moves only lastOpDate, so a value given through setLastOpDate is
     * replaced at flush.
     */
    @PreUpdate
    private void preUpdate() {
        lastOpDate = new Timestamp(System.currentTimeMillis());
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
