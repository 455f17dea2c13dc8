// Stand-in for the host: a VM entity, loaded with its volumes.
package org.fenlario.header.vm;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.ConstraintMode;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.fenlario.header.volume.VolumeVO;

@Entity
@Table(name = "VmInstanceVO")
public class VmInstanceVO extends VmInstanceAO {
    /**
     * Read only: a volume joins a VM through its own vmInstanceUuid column.
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "vmInstanceUuid", insertable = false, updatable = false,
            foreignKey = @ForeignKey(ConstraintMode.NO_CONSTRAINT))
    private Set<VolumeVO> allVolumes = new HashSet<>();

    public Set<VolumeVO> getAllVolumes() {
        return allVolumes;
    }
}
