// Stand-in for the host: the columns of a primary storage.
package org.fenlario.header.storage.primary;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class PrimaryStorageAO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String type;

    @Column
    private String url;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
