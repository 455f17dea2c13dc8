// Stand-in for the host: a volume entity.
package org.fenlario.header.volume;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "VolumeVO")
public class VolumeVO extends VolumeAO {
}
