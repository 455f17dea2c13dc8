// Stand-in for the host: static metamodel of GarbageCollectorVO.
package org.fenlario.core.gc;

import java.sql.Timestamp;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(GarbageCollectorVO.class)
public class GarbageCollectorVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<GarbageCollectorVO, String> name;
    public static volatile SingularAttribute<GarbageCollectorVO, String> context;
    public static volatile SingularAttribute<GarbageCollectorVO, GCStatus> status;
    public static volatile SingularAttribute<GarbageCollectorVO, Timestamp> lastOpDate;
}
