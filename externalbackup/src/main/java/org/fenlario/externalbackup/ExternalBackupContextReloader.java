package org.fenlario.externalbackup;

import org.fenlario.core.db.SQL;
import org.fenlario.header.longjob.LongJobVO;
import org.fenlario.header.longjob.LongJobVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.utils.gson.JSONObjectUtil;

/**
 * Keeps the context of a running backup in its long job: the job data becomes the create message
 * with its spec, so a resumed job sends that message again and the backup does only the rest.
 */
public class ExternalBackupContextReloader {
    public static void saveContext(CreateExternalBackupMsg msg) {
        SQL.New(LongJobVO.class).eq(ResourceVO_.uuid, msg.getLongJobUuid())
                .set(LongJobVO_.jobData, JSONObjectUtil.toJsonString(msg))
                .update();
    }
}
