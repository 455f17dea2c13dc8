// Stand-in for the host: the columns of a volume.
package org.fenlario.header.volume;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class VolumeAO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String vmInstanceUuid;

    @Column
    private String primaryStorageUuid;

    @Column
    private String installPath;

    @Column
    @Enumerated(EnumType.STRING)
    private VolumeType type;

    @Column
    private Integer deviceId;

    @Column
    private Long size;

    @Column
    private Long actualSize;

    public String getName() {
        return name;
    }

    public String getVmInstanceUuid() {
        return vmInstanceUuid;
    }

    public String getPrimaryStorageUuid() {
        return primaryStorageUuid;
    }

    public String getInstallPath() {
        return installPath;
    }

    public VolumeType getType() {
        return type;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Long getSize() {
        return size;
    }

    public Long getActualSize() {
        return actualSize;
    }
}
