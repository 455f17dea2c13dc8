// Stand-in for the host: an image entity (only what the backup-storage size query reads).
package org.fenlario.header.image;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "ImageVO")
public class ImageVO extends ResourceVO {
    @Column
    private String name;

    @Column
    private Long actualSize;
}
