// Stand-in for the host: static metamodel of VmInstanceAO.
package org.fenlario.header.vm;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(VmInstanceAO.class)
public class VmInstanceAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<VmInstanceAO, String> hostUuid;
    public static volatile SingularAttribute<VmInstanceAO, VmInstanceState> state;
}
