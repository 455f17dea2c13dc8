// Stand-in for the host: the inventory of a host.
package org.fenlario.header.host;

import java.io.Serializable;

public class HostInventory implements Serializable {
    private String uuid;
    private String name;
    private String managementIp;
    private String hypervisorType;
    private String status;

    protected HostInventory(HostVO vo) {
        uuid = vo.getUuid();
        name = vo.getName();
        managementIp = vo.getManagementIp();
        hypervisorType = vo.getHypervisorType();
        status = vo.getStatus() == null ? null : vo.getStatus().toString();
    }

    public static HostInventory valueOf(HostVO vo) {
        return new HostInventory(vo);
    }
}
