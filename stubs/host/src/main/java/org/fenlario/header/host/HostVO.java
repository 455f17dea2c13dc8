// Stand-in for the host: a host entity; hypervisor-specific hosts extend it (joined tables).
package org.fenlario.header.host;

import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

@Entity
@Table(name = "HostVO")
@Inheritance(strategy = InheritanceType.JOINED)
public class HostVO extends HostAO {
}
