// Stand-in for the host: a primary storage entity.
package org.fenlario.header.storage.primary;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "PrimaryStorageVO")
public class PrimaryStorageVO extends PrimaryStorageAO {
}
