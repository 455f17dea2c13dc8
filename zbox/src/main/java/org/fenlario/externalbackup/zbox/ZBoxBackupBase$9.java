/*
 * Non-rollback workflow step that asks the backup storage named in a
 * CreateBackupStorageZBoxBackupMsg to archive itself under this ZBox backup's install path. run
 * builds the ArchiveBackupStorageMsg, routes it by resource uuid to the storage.backup service and
 * sends it. The flow then waits until the callback fills info and advances or fails the trigger.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.header.core.AsyncBackup;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.header.storage.backup.ArchiveBackupStorageMsg;
import org.fenlario.header.storage.backup.BackupStorageConstant;

class ZBoxBackupBase$9
extends NoRollbackFlow
{
 String __name__ = "pack-backup-storage";
 final ZBoxBackupBase base;
 private final CreateBackupStorageZBoxBackupMsg msg;
 private final ZBoxBackupStorageBackupInfo info;

 ZBoxBackupBase$9(ZBoxBackupBase base, CreateBackupStorageZBoxBackupMsg msg, ZBoxBackupStorageBackupInfo info) {
  super();
  this.base = base;
  this.msg = msg;
  this.info = info;
 }

 public void run(FlowTrigger trigger, Map data) {
  ArchiveBackupStorageMsg pmsg = new ArchiveBackupStorageMsg();
  pmsg.setUuid(msg.getBackupStorageUuid());
  // The target path comes from ZBoxBackupPathHelper, built from base.self's install path and the
  // uuid just set on the message.
  pmsg.setTargetInstallPath(ZBoxBackupPathHelper.buildBackupStorageBackupInstallPath(base.self.getInstallPath(),pmsg.getUuid()));
  pmsg.setDryRun(msg.isDryRun());
  base.bus.makeTargetServiceIdByResourceUuid(pmsg, BackupStorageConstant.SERVICE_ID, pmsg.getBackupStorageUuid());
  // The trigger serves both as the callback's async parent and as the trigger it advances; there
  // are no child backups.
  base.bus.send(pmsg, new ZBoxBackupBase$9$1(this, trigger, new AsyncBackup[0], trigger, info, pmsg));
 }
}
