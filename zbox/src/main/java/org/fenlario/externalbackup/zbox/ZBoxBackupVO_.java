/*
 * Provides the JPA static metamodel for ZBoxBackupVO, inheriting every attribute from the base
 * metamodel.
 */
package org.fenlario.externalbackup.zbox;

import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.externalbackup.ExternalBackupVO_;

@StaticMetamodel(ZBoxBackupVO.class)
public class ZBoxBackupVO_ extends ExternalBackupVO_ {
}
