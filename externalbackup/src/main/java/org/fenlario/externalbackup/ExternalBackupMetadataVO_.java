/*
 * The JPA static metamodel of ExternalBackupMetadataVO. The uuid and other base attributes come
 * from ResourceVO_; metadata is the JSON text column.
 */
package org.fenlario.externalbackup;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ExternalBackupMetadataVO.class)
public class ExternalBackupMetadataVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ExternalBackupMetadataVO, String> metadata;
}
