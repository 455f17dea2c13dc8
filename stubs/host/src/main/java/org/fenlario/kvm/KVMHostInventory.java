// Stand-in for the host: the inventory of a KVM host.
package org.fenlario.kvm;

import org.fenlario.header.host.HostInventory;

public class KVMHostInventory extends HostInventory {
    protected KVMHostInventory(KVMHostVO vo) {
        super(vo);
    }

    public static KVMHostInventory valueOf(KVMHostVO vo) {
        return new KVMHostInventory(vo);
    }
}
