// Stand-in for the host: static metamodel of ZBoxLocationRefVO.
package org.fenlario.zbox;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ZBoxLocationRefVO.class)
public class ZBoxLocationRefVO_ {
    public static volatile SingularAttribute<ZBoxLocationRefVO, String> zboxUuid;
    public static volatile SingularAttribute<ZBoxLocationRefVO, String> resourceUuid;
    public static volatile SingularAttribute<ZBoxLocationRefVO, String> resourceType;
}
