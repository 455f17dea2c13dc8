/*
 * Collects backup entries in three groups: VM entries and volume entries, each grouped by host
 * uuid, and a flat list of backup storage entries. Callers add entries one at a time or a whole
 * list per host. They take entries out by resource uuid, merge another collection in front, or sum
 * the byte sizes. The maps and list are mutated in place and not synchronized. Getters hand out
 * the live collections, so edits through them change this object.
 */
package org.fenlario.externalbackup.zbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.fenlario.externalbackup.BackupStorageExternalBackupInfo;
import org.fenlario.externalbackup.ResourceExternalBackupInfo;
import org.fenlario.externalbackup.VmExternalBackupInfo;
import org.fenlario.externalbackup.VolumeExternalBackupInfo;

public class ZBoxBackupBaseInfo {
    /**
     * Keys are host uuids; the add methods create a host's list on first use, while put and the
     * setters install lists given by the caller.
     */
    private Map<String, List<ZBoxVmBackupInfo>> hostVmBackupInfos = new HashMap<>();
    private Map<String, List<ZBoxVolumeBackupInfo>> hostVolumeBackupInfos = new HashMap<>();
    private List<ZBoxBackupStorageBackupInfo> backupStorageBackupInfos = new ArrayList<>();

    public Map<String, List<ZBoxVmBackupInfo>> getHostVmBackupInfos() {
        return hostVmBackupInfos;
    }

    public void setHostVmBackupInfos(Map<String, List<ZBoxVmBackupInfo>> hostVmBackupInfos) {
        this.hostVmBackupInfos = hostVmBackupInfos;
    }

    public Map<String, List<ZBoxVolumeBackupInfo>> getHostVolumeBackupInfos() {
        return hostVolumeBackupInfos;
    }

    public void setHostVolumeBackupInfos(Map<String, List<ZBoxVolumeBackupInfo>> hostVolumeBackupInfos) {
        this.hostVolumeBackupInfos = hostVolumeBackupInfos;
    }

    public List<ZBoxBackupStorageBackupInfo> getBackupStorageBackupInfos() {
        return backupStorageBackupInfos;
    }

    /**
     * Stores the caller's list itself, so later adds and removes here also change that list.
     */
    void setBackupStorageBackupInfos(List<ZBoxBackupStorageBackupInfo> backupStorageBackupInfos) {
        this.backupStorageBackupInfos = backupStorageBackupInfos;
    }

    /**
     * Replaces any list already held for this host, unlike addVmBackupInfo, which appends.
     */
    void putVmBackupInfos(String hostUuid, List<ZBoxVmBackupInfo> vmInfos) {
        hostVmBackupInfos.put(hostUuid, vmInfos);
    }

    void putVolumeBackupInfos(String hostUuid, List<ZBoxVolumeBackupInfo> volInfos) {
        hostVolumeBackupInfos.put(hostUuid, volInfos);
    }

    void addVmBackupInfo(String hostUuid, ZBoxVmBackupInfo vmInfo) {
        hostVmBackupInfos.computeIfAbsent(hostUuid, k -> new ArrayList<>()).add(vmInfo);
    }

    void addVolumeBackupInfo(String hostUuid, ZBoxVolumeBackupInfo volInfo) {
        hostVolumeBackupInfos.computeIfAbsent(hostUuid, k -> new ArrayList<>()).add(volInfo);
    }

    void addBackupStorageBackupInfo(ZBoxBackupStorageBackupInfo info) {
        backupStorageBackupInfos.add(info);
    }

    ZBoxVmBackupInfo removeVmBackupInfo(String hostUuid, String vmUuid) {
        // An unknown host maps to an empty list, so the result is null rather than an exception;
        // the lookup never creates a map entry.
        return (ZBoxVmBackupInfo) remove(hostVmBackupInfos.getOrDefault(hostUuid, Collections.emptyList()), vmUuid);
    }

    ZBoxVolumeBackupInfo removeVolumeBackupInfo(String hostUuid, String volumeUuid) {
        return (ZBoxVolumeBackupInfo) remove(hostVolumeBackupInfos.getOrDefault(hostUuid, Collections.emptyList()), volumeUuid);
    }

    ZBoxBackupStorageBackupInfo removeBackupStorageBackupInfo(String backupStorageUuid) {
        return (ZBoxBackupStorageBackupInfo) remove(backupStorageBackupInfos, backupStorageUuid);
    }

    /**
     * Each of info's lists is inserted at index 0 of the matching list here, so merged entries
     * come first: existing [a] plus incoming [b] becomes [b, a]. Hosts new to this object get a
     * fresh list, not info's list, and info itself is not changed.
     */
    void addAll(ZBoxBackupBaseInfo info) {
        for (Map.Entry<String, List<ZBoxVmBackupInfo>> entry : info.hostVmBackupInfos.entrySet()) {
            hostVmBackupInfos.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(0, entry.getValue());
        }
        for (Map.Entry<String, List<ZBoxVolumeBackupInfo>> entry : info.hostVolumeBackupInfos.entrySet()) {
            hostVolumeBackupInfos.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).addAll(0, entry.getValue());
        }
        backupStorageBackupInfos.addAll(0, info.backupStorageBackupInfos);
    }
    void clear() {
        hostVmBackupInfos.clear();
        hostVolumeBackupInfos.clear();
        backupStorageBackupInfos.clear();
    }

    /**
     * VM entries count their getTotalSize, while volume and backup storage entries count getSize;
     * an empty collection sums to 0.
     */
    long getTotalSize() {
        long size = 0;
        size += hostVmBackupInfos.values().stream().flatMapToLong(it -> it.stream().mapToLong(VmExternalBackupInfo::getTotalSize)).sum();
        size += hostVolumeBackupInfos.values().stream().flatMapToLong(it -> it.stream().mapToLong(VolumeExternalBackupInfo::getSize)).sum();
        size += backupStorageBackupInfos.stream().mapToLong(BackupStorageExternalBackupInfo::getSize).sum();
        return size;
    }

    /**
     * Removes and returns only the first entry whose uuid matches, so a duplicate stays in the
     * list; null means no match. A null uuid argument throws NullPointerException, whereas an
     * entry with a null uuid simply never matches.
     */
    private ResourceExternalBackupInfo remove(List<? extends ResourceExternalBackupInfo> infos, String uuid) {
        for (Iterator<? extends ResourceExternalBackupInfo> each = infos.iterator(); each.hasNext();) {
            ResourceExternalBackupInfo info = each.next();
            if (uuid.equals(info.getUuid())) {
                each.remove();
                return info;
            }
        }
        return null;
    }
}
