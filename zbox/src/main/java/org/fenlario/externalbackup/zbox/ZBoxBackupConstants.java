/*
 * Holds the zbox backup type string and a metadata helper name shared by the zbox backup classes.
 */
package org.fenlario.externalbackup.zbox;

public class ZBoxBackupConstants {
    public static String ZBOX_BACKUP_TYPE = "zbox";
    public static String ZBOX_BACKUP_METADATA_HELPER = "zboxBackupMetadataHelper";
}
