// Stand-in for the host: the columns of a VM.
package org.fenlario.header.vm;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.MappedSuperclass;

import org.fenlario.header.vo.ResourceVO;

@MappedSuperclass
public class VmInstanceAO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String hostUuid;

    @Column
    @Enumerated(EnumType.STRING)
    private VmInstanceState state;

    public String getName() {
        return name;
    }

    public String getHostUuid() {
        return hostUuid;
    }

    public VmInstanceState getState() {
        return state;
    }
}
