/*
 * Checks API messages before they are handled. Only APICreateZBoxBackupMsg is inspected, and every
 * other message passes through unchanged. The check rejects the request when an external backup
 * label is set or when both the host and backup storage lists are empty. It then loads the ZBox
 * record by UUID and attaches its inventory to the message.
 */
package org.fenlario.externalbackup.zbox;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.fenlario.core.Platform;
import org.fenlario.core.db.DatabaseFacade;
import org.fenlario.core.errorcode.ErrorFacade;
import org.fenlario.externalbackup.ExternalBackupHelper;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.message.APIMessage;
import org.fenlario.zbox.ZBoxInventory;
import org.fenlario.zbox.ZBoxVO;

public class ZBoxBackupApiInterceptor implements ApiMessageInterceptor {
    @Autowired
    private DatabaseFacade dbf;
    @Autowired
    private ErrorFacade errf;

    @Override
    public APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException {
        if (msg instanceof APICreateZBoxBackupMsg) {
            validate((APICreateZBoxBackupMsg) msg);
        }
        return msg;
    }

    private void validate(APICreateZBoxBackupMsg msg) {
        // A non-null label UUID means another external backup is recovering, so creation is
        // refused.
        String externalBackupUuid = ExternalBackupHelper.getLabelBackupUuid();
        if (externalBackupUuid != null) {
            throw new ApiMessageInterceptionException(Platform.operr("there is another external backup[uuid: %s] recovering", externalBackupUuid));
        }

        // isEmpty treats null and empty alike, so one non-empty list is enough to pass.
        if (CollectionUtils.isEmpty(msg.getHostUuids()) && CollectionUtils.isEmpty(msg.getBackupStorageUuids())) {
            throw new ApiMessageInterceptionException(Platform.operr("both hostUuids and backupStorageUuids are empty. you must specify one or both of them."));
        }

        // Runs only after both checks pass, and the inventory set here stays on the message that
        // intercept returns.
        ZBoxInventory zbox = ZBoxInventory.valueOf(dbf.findByUuid(msg.getzBoxUuid(), ZBoxVO.class));
        msg.setzbox(zbox);
    }
}
