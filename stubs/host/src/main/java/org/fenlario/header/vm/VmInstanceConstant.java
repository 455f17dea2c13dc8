// Stand-in for the host: the VM service's constants.
package org.fenlario.header.vm;

public interface VmInstanceConstant {
    String SERVICE_ID = "vmInstance";
}
