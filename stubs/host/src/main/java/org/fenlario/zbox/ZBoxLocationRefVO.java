// Stand-in for the host: where a ZBox is plugged in (a host, by resourceType "HostVO"; its management node, by "ManagementNodeVO").
package org.fenlario.zbox;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "ZBoxLocationRefVO")
public class ZBoxLocationRefVO {
    public static final String MANAGEMENT_NODE_RESOURCE_TYPE = "ManagementNodeVO";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column
    private long id;

    @Column
    private String zboxUuid;

    @Column
    private String resourceUuid;

    @Column
    private String resourceType;

    public String getResourceUuid() {
        return resourceUuid;
    }

    public String getResourceType() {
        return resourceType;
    }
}
