/*
 * The JPA static metamodel of ExternalBackupLabelVO; ExternalBackupHelper selects and deletes
 * labels through backupUuid.
 */
package org.fenlario.externalbackup;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ExternalBackupLabelVO.class)
public class ExternalBackupLabelVO_ {
    public static volatile SingularAttribute<ExternalBackupLabelVO, String> backupUuid;
}
