// Stand-in for the host: static metamodel of ZBoxVO.
package org.fenlario.zbox;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ZBoxVO.class)
public class ZBoxVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ZBoxVO, String> mountPath;
    public static volatile SingularAttribute<ZBoxVO, ZBoxState> state;
}
