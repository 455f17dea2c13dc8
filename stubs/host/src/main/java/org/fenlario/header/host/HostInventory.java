// Stand-in for the host: the inventory of a host.
package org.fenlario.header.host;

import java.io.Serializable;

public class HostInventory implements Serializable {
    private String uuid;
    private String name;
    private String managementIp;
    private String hypervisorType;
    private String status;

    public HostInventory() {
    }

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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManagementIp() {
        return managementIp;
    }

    public void setManagementIp(String managementIp) {
        this.managementIp = managementIp;
    }

    public String getHypervisorType() {
        return hypervisorType;
    }

    public void setHypervisorType(String hypervisorType) {
        this.hypervisorType = hypervisorType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
