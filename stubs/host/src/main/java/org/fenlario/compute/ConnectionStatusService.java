// Stand-in for the host: connecting hosts and backup storages again (the reconnect calls), and their status kept beside a backup.
package org.fenlario.compute;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.cloudbus.EventFacade;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.db.Q;
import org.fenlario.header.backup.ManagementNodeRecoverExtensionPoint;
import org.fenlario.header.backup.NonBackupInfo;
import org.fenlario.header.host.HostCanonicalEvents;
import org.fenlario.header.host.HostInventory;
import org.fenlario.header.host.HostStatus;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.storage.backup.BackupStorageCanonicalEvents;
import org.fenlario.header.storage.backup.BackupStorageInventory;
import org.fenlario.header.storage.backup.BackupStorageStatus;
import org.fenlario.header.storage.backup.BackupStorageVO;
import org.fenlario.header.vo.ResourceVO_;

/** Every stand-in host and backup storage is on this machine, so a reconnect succeeds at once. */
public class ConnectionStatusService implements ManagementNodeRecoverExtensionPoint {
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private EventFacade evtf;

    @Override
    public String getServiceId() {
        return "connection";
    }

    /** Every host and backup storage starts Disconnected on a recovered node (ConnectionStatusInfo). */
    @Override
    public Map<String, List<NonBackupInfo>> getNonBackupInfos() {
        return Map.of("hostStatus", infos(HostVO.class, HostStatus.Disconnected.toString()),
                "backupStorageStatus", infos(BackupStorageVO.class, BackupStorageStatus.Disconnected.toString()));
    }

    private static List<NonBackupInfo> infos(Class<?> voClass, String status) {
        List<String> uuids = Q.New(voClass).select(ResourceVO_.uuid).listValues();
        return uuids.stream().map(uuid -> new ConnectionStatusInfo(voClass.getSimpleName(), uuid, status)).collect(Collectors.toList());
    }

    /** Connected, and the status-changed event goes out; null when there is no such host. */
    public HostInventory reconnectHost(String hostUuid) {
        HostVO host = dbf.findByUuid(hostUuid, HostVO.class);
        if (host == null) {
            return null;
        }
        HostCanonicalEvents.HostStatusChangedData data = new HostCanonicalEvents.HostStatusChangedData();
        data.setNewStatus(HostStatus.Connected.toString());
        host.setStatus(HostStatus.Connected);
        host = dbf.updateAndRefresh(host);
        evtf.fire(HostCanonicalEvents.HOST_STATUS_CHANGED_PATH, data);
        return HostInventory.valueOf(host);
    }

    /** Connected, and the status-changed event goes out; null when there is no such backup storage. */
    public BackupStorageInventory reconnectBackupStorage(String backupStorageUuid) {
        BackupStorageVO bs = dbf.findByUuid(backupStorageUuid, BackupStorageVO.class);
        if (bs == null) {
            return null;
        }
        BackupStorageCanonicalEvents.BackupStorageStatusChangedData data = new BackupStorageCanonicalEvents.BackupStorageStatusChangedData();
        data.setBackupStorageUuid(backupStorageUuid);
        data.setNewStatus(BackupStorageStatus.Connected.toString());
        bs.setStatus(BackupStorageStatus.Connected);
        bs = dbf.updateAndRefresh(bs);
        evtf.fire(BackupStorageCanonicalEvents.BACKUP_STORAGE_STATUS_CHANGED_PATH, data);
        return BackupStorageInventory.valueOf(bs);
    }
}
