// Stand-in for the host: a KVM host, with the SSH login the node uses to reach it.
package org.fenlario.kvm;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PrimaryKeyJoinColumn;
import javax.persistence.Table;

import org.fenlario.header.host.HostVO;

@Entity
@Table(name = "KVMHostVO")
@PrimaryKeyJoinColumn(name = "uuid", referencedColumnName = "uuid")
public class KVMHostVO extends HostVO {
    @Column
    private String username;

    @Column
    private String password;

    @Column(nullable = false)
    private int port;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }
}
