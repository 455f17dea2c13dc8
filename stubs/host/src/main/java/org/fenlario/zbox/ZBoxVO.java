// Stand-in for the host: a ZBox, a removable disk mounted at mountPath on the host it is plugged into.
package org.fenlario.zbox;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.fenlario.header.host.HostVO;
import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "ZBoxVO")
public class ZBoxVO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String mountPath;

    @Column
    @Enumerated(EnumType.STRING)
    private ZBoxState state;

    /**
     * The backup storage whose data this ZBox may hold.
     */
    @Column
    private String backupStorageUuid;

    /**
     * Read only: a ref joins a ZBox through its own zboxUuid column.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "zboxUuid", insertable = false, updatable = false,
            foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private Set<ZBoxLocationRefVO> locationRefs = new HashSet<>();

    public String getName() {
        return name;
    }

    public String getMountPath() {
        return mountPath;
    }

    public ZBoxState getState() {
        return state;
    }

    public String getBackupStorageUuid() {
        return backupStorageUuid;
    }

    /**
     * The host the ZBox is plugged into, or null.
     */
    public String getHostUuid() {
        return locationOf(HostVO.class.getSimpleName());
    }

    /**
     * The management node the ZBox is reached through, or null.
     */
    public String getManagementNodeId() {
        return locationOf(ZBoxLocationRefVO.MANAGEMENT_NODE_RESOURCE_TYPE);
    }

    private String locationOf(String resourceType) {
        return locationRefs.stream()
                .filter(ref -> resourceType.equals(ref.getResourceType()))
                .map(ZBoxLocationRefVO::getResourceUuid)
                .findFirst().orElse(null);
    }
}
