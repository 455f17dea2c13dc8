/*
 * Holds the plan and progress of one backup as a plain bean that is serialized with the create
 * message into the long job's data. On a first run the manager fills restVmUuids and
 * restVolumeUuids from allHostUuids. The complete methods then remove each finished item, and a
 * resumed run reads only what is left. The complete methods touch only the rest collections.
 */
package org.fenlario.externalbackup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What one backup covers and what is left of it. The rest sets shrink as items complete; the spec
 * is saved with the create message after each item, so a resumed backup does only the rest.
 * The rest VM and volume maps are host uuid -> uuids backed up through that host.
 */
public class ExternalBackupSpec {
    private String backupUuid;
    private String backupName;
    private String backupDescription;
    private String backupInstallPath;
    private String externalDeviceUuid;
    /**
     * The manager drops duplicates here in first-seen order, and that order decides which host
     * takes a shared volume, e.g. [h1, h2, h1] is walked as h1 then h2. A null list makes the fill
     * throw.
     */
    private List<String> allHostUuids;
    private List<String> allBackupStorageUuids;
    /**
     * Both maps start empty and are replaced whole by their setters. Example: with {h1: {v1, v2}},
     * completeBackupVm(h1, v1) leaves {h1: {v2}}.
     */
    private Map<String, Set<String>> restVmUuids = new HashMap<>();
    private Map<String, Set<String>> restVolumeUuids = new HashMap<>();
    private Set<String> restBackupStorageUuids = new HashSet<>();
    private boolean dryRun;
    private boolean allowResume;
    private long totalSize;

    /**
     * A hostUuid with no entry in the map throws NullPointerException. Removing a VM that is
     * already gone does nothing, so repeating a completion after a resume is harmless.
     */
    public void completeBackupVm(String hostUuid, String vmUuid) {
        restVmUuids.get(hostUuid).remove(vmUuid);
    }

    /**
     * A volume that several hosts reach is listed only under the first of them, so it must be
     * completed with that host's uuid. Any other host uuid leaves it in the rest set or throws if
     * that host has no entry.
     */
    public void completeBackupVolume(String hostUuid, String volumeUuid) {
        restVolumeUuids.get(hostUuid).remove(volumeUuid);
    }

    /**
     * A flat set with no host key; removing an absent uuid does nothing.
     */
    public void completeBackupBackupStorage(String backupStorageUuid) {
        restBackupStorageUuids.remove(backupStorageUuid);
    }

    public String getBackupUuid() {
        return backupUuid;
    }

    public void setBackupUuid(String backupUuid) {
        this.backupUuid = backupUuid;
    }

    public String getBackupName() {
        return backupName;
    }

    public void setBackupName(String backupName) {
        this.backupName = backupName;
    }

    public String getBackupDescription() {
        return backupDescription;
    }

    public void setBackupDescription(String backupDescription) {
        this.backupDescription = backupDescription;
    }

    public String getBackupInstallPath() {
        return backupInstallPath;
    }

    public void setBackupInstallPath(String backupInstallPath) {
        this.backupInstallPath = backupInstallPath;
    }

    public String getExternalDeviceUuid() {
        return externalDeviceUuid;
    }

    public void setExternalDeviceUuid(String externalDeviceUuid) {
        this.externalDeviceUuid = externalDeviceUuid;
    }

    public List<String> getAllHostUuids() {
        return allHostUuids;
    }

    public void setAllHostUuids(List<String> allHostUuids) {
        this.allHostUuids = allHostUuids;
    }

    public List<String> getAllBackupStorageUuids() {
        return allBackupStorageUuids;
    }

    public void setAllBackupStorageUuids(List<String> allBackupStorageUuids) {
        this.allBackupStorageUuids = allBackupStorageUuids;
    }

    public Map<String, Set<String>> getRestVmUuids() {
        return restVmUuids;
    }

    public void setRestVmUuids(Map<String, Set<String>> restVmUuids) {
        this.restVmUuids = restVmUuids;
    }

    public Map<String, Set<String>> getRestVolumeUuids() {
        return restVolumeUuids;
    }

    public void setRestVolumeUuids(Map<String, Set<String>> restVolumeUuids) {
        this.restVolumeUuids = restVolumeUuids;
    }

    public Set<String> getRestBackupStorageUuids() {
        return restBackupStorageUuids;
    }

    public void setRestBackupStorageUuids(Set<String> restBackupStorageUuids) {
        this.restBackupStorageUuids = restBackupStorageUuids;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isAllowResume() {
        return allowResume;
    }

    public void setAllowResume(boolean allowResume) {
        this.allowResume = allowResume;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
