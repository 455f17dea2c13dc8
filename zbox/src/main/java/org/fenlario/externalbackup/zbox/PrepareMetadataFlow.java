/*
 * A workflow step that loads the stored metadata JSON of the backup named in the flow's spec. It
 * initializes that metadata from the spec on the first run, and on a later run it resets the
 * creating-backup state through a helper instead. The helper is then placed in the flow data for
 * later steps, and because this is a NoRollbackFlow nothing is undone if the flow fails.
 */
package org.fenlario.externalbackup.zbox;

import java.util.Map;

import org.fenlario.core.db.Q;
import org.fenlario.externalbackup.ExternalBackupConstants;
import org.fenlario.externalbackup.ExternalBackupMetadataVO;
import org.fenlario.externalbackup.ExternalBackupMetadataVO_;
import org.fenlario.externalbackup.ExternalBackupSpec;
import org.fenlario.header.core.workflow.FlowTrigger;
import org.fenlario.header.core.workflow.NoRollbackFlow;
import org.fenlario.utils.gson.JSONObjectUtil;

public class PrepareMetadataFlow extends NoRollbackFlow {
    @Override
    @SuppressWarnings("unchecked")
    public void run(FlowTrigger trigger, Map data) {
        // An earlier step must have put the spec into the flow data under EXTERNAL_BACKUP_SPEC.
        ExternalBackupSpec spec = (ExternalBackupSpec) data.get(ExternalBackupConstants.EXTERNAL_BACKUP_SPEC);

        String metadataStr = Q.New(ExternalBackupMetadataVO.class)
                .eq(ExternalBackupMetadataVO_.uuid, spec.getBackupUuid())
                .select(ExternalBackupMetadataVO_.metadata)
                .findValue();
        ZBoxBackupMetadata metadata = JSONObjectUtil.toObject(metadataStr, ZBoxBackupMetadata.class);
        ZBoxBackupMetadataHelper helper = new ZBoxBackupMetadataHelper(spec.getBackupUuid(), metadata);

        if (!metadata.inited()) {
            metadata.init(spec);
        } else {
            helper.resetCreatingBackup();
        }

        // Later flows find the helper in the flow data under ZBOX_BACKUP_METADATA_HELPER.
        data.put(ZBoxBackupConstants.ZBOX_BACKUP_METADATA_HELPER, helper);
        trigger.next();
    }
}
