/*
 * JPA static metamodel of ExternalBackupVO: the provider fills these static attributes at startup,
 * and criteria queries name columns through them instead of strings, so each must keep its field's
 * name and Java type.
 */
package org.fenlario.externalbackup;

import java.sql.Timestamp;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ExternalBackupVO.class)
public class ExternalBackupVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ExternalBackupVO, String> name;
    public static volatile SingularAttribute<ExternalBackupVO, String> description;
    public static volatile SingularAttribute<ExternalBackupVO, String> type;
    public static volatile SingularAttribute<ExternalBackupVO, ExternalBackupState> state;
    public static volatile SingularAttribute<ExternalBackupVO, String> installPath;
    public static volatile SingularAttribute<ExternalBackupVO, String> version;
    /**
     * Boxed Long stands for the primitive long field.
     */
    public static volatile SingularAttribute<ExternalBackupVO, Long> totalSize;
    public static volatile SingularAttribute<ExternalBackupVO, Timestamp> createDate;
    public static volatile SingularAttribute<ExternalBackupVO, Timestamp> lastOpDate;
}
