// Stand-in for the host: which backup storage holds an image, and where.
package org.fenlario.header.image;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ImageBackupStorageRefVO")
public class ImageBackupStorageRefVO {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column
    private long id;

    @Column
    private String imageUuid;

    @Column
    private String backupStorageUuid;

    @Column
    private String installPath;
}
