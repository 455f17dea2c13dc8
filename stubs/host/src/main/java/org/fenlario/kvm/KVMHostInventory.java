// Stand-in for the host: the inventory of a KVM host.
package org.fenlario.kvm;

import org.fenlario.header.host.HostInventory;

public class KVMHostInventory extends HostInventory {
    private String username;
    private int sshPort;

    public KVMHostInventory() {
    }

    protected KVMHostInventory(KVMHostVO vo) {
        super(vo);
        username = vo.getUsername();
        sshPort = vo.getPort();
    }

    public static KVMHostInventory valueOf(KVMHostVO vo) {
        return new KVMHostInventory(vo);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSshPort() {
        return sshPort;
    }

    public void setSshPort(int sshPort) {
        this.sshPort = sshPort;
    }
}
