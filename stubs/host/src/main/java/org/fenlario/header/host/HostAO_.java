// Stand-in for the host: static metamodel of HostAO.
package org.fenlario.header.host;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(HostAO.class)
public class HostAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<HostAO, String> clusterUuid;
    public static volatile SingularAttribute<HostAO, HostStatus> status;
}
