/*
 * Defines the REST POST request that starts a ZBox external backup, with a 24-hour default
 * timeout. The caller gives the ZBox device and, optionally, the hosts, the backup storages and a
 * dry-run flag. toLocalMessage copies these, together with the inherited name and description,
 * into a CreateZBoxBackupMsg for internal handling. The resolved ZBox inventory is hidden from the
 * API and must be set before conversion.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.http.HttpMethod;
import org.fenlario.externalbackup.APICreateExternalBackupEvent;
import org.fenlario.externalbackup.APICreateExternalBackupMsg;
import org.fenlario.externalbackup.CreateExternalBackupMsg;
import org.fenlario.header.host.HostVO;
import org.fenlario.header.message.APIParam;
import org.fenlario.header.message.DefaultTimeout;
import org.fenlario.header.rest.APINoSee;
import org.fenlario.header.rest.RestRequest;
import org.fenlario.header.storage.backup.BackupStorageVO;
import org.fenlario.zbox.ZBoxInventory;
import org.fenlario.zbox.ZBoxVO;

@RestRequest(path = "/externalbackup/zbox",
        responseClass = APICreateExternalBackupEvent.class,
        method = HttpMethod.POST,
        parameterName = "params")
@DefaultTimeout(timeunit = TimeUnit.HOURS, value = 24)
public class APICreateZBoxBackupMsg extends APICreateExternalBackupMsg {

    /**
     * Required and checked as a ZBoxVO uuid, but toLocalMessage does not pass it on; only the
     * resolved zBox inventory travels.
     */
    @APIParam(resourceType = ZBoxVO.class)
    private String zBoxUuid;
    @APIParam(resourceType = HostVO.class, required = false)
    private List<String> hostUuids;
    @APIParam(resourceType = BackupStorageVO.class, required = false)
    private List<String> backupStorageUuids;

    @APIParam(required = false)
    private boolean dryRun = false;

    /**
     * Hidden from API callers; it stays null until setzbox is called, so it must be filled before
     * toLocalMessage runs.
     */
    @APINoSee
    private ZBoxInventory zBox;
    public String getzBoxUuid() {
        return zBoxUuid;
    }

    public void setzBoxUuid(String zBoxUuid) {
        this.zBoxUuid = zBoxUuid;
    }

    public List<String> getHostUuids() {
        return hostUuids;
    }

    public void setHostUuids(List<String> hostUuids) {
        this.hostUuids = hostUuids;
    }

    public List<String> getBackupStorageUuids() {
        return backupStorageUuids;
    }

    public void setBackupStorageUuids(List<String> backupStorageUuids) {
        this.backupStorageUuids = backupStorageUuids;
    }

    public ZBoxInventory getzBox() {
        return zBox;
    }

    /**
     * Named setzbox, with a lowercase b, unlike the getter getzBox.
     */
    public void setzbox(ZBoxInventory zBox) {
        this.zBox = zBox;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    @Override
    public String getType() {
        return ZBoxBackupConstants.ZBOX_BACKUP_TYPE;
    }

    /**
     * Passes the list references straight through, so a null host or storage list stays null in
     * the local message. zBoxUuid is not copied.
     */
    @Override
    public CreateExternalBackupMsg toLocalMessage() {
        CreateZBoxBackupMsg cmsg = new CreateZBoxBackupMsg();

        cmsg.setName(this.name);
        cmsg.setDescription(this.description);
        cmsg.setBackupStorageUuids(this.backupStorageUuids);
        cmsg.setHostUuids(this.hostUuids);
        cmsg.setzBox(this.zBox);
        cmsg.setDryRun(this.dryRun);

        return cmsg;
    }

    /**
     * Example request: one ZBox, one backup storage, one host, no dry run.
     */
    public static APICreateZBoxBackupMsg __example__() {
        APICreateZBoxBackupMsg msg = new APICreateZBoxBackupMsg();

        msg.zBoxUuid = uuid(ZBoxVO.class);
        msg.backupStorageUuids = Collections.singletonList(uuid(BackupStorageVO.class));
        msg.hostUuids = Collections.singletonList(uuid(HostVO.class));
        msg.dryRun = false;

        return msg;
    }
}
