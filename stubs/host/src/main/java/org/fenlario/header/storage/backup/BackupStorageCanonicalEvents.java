// Stand-in for the host: the event paths of backup storages and the data they carry.
package org.fenlario.header.storage.backup;

public class BackupStorageCanonicalEvents {
    public static final String BACKUP_STORAGE_STATUS_CHANGED_PATH = "/backup-storage/status/change";

    public static class BackupStorageStatusChangedData {
        private String backupStorageUuid;
        private String newStatus;

        public String getBackupStorageUuid() {
            return backupStorageUuid;
        }

        public void setBackupStorageUuid(String backupStorageUuid) {
            this.backupStorageUuid = backupStorageUuid;
        }

        public String getNewStatus() {
            return newStatus;
        }

        public void setNewStatus(String newStatus) {
            this.newStatus = newStatus;
        }
    }
}
