// Stand-in for the host: static metamodel of LongJobVO.
package org.fenlario.header.longjob;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(LongJobVO.class)
public class LongJobVO_ extends ResourceVO_ {
    public static volatile SingularAttribute<LongJobVO, String> apiId;
    public static volatile SingularAttribute<LongJobVO, String> jobName;
    public static volatile SingularAttribute<LongJobVO, String> jobData;
    public static volatile SingularAttribute<LongJobVO, LongJobState> state;
    public static volatile SingularAttribute<LongJobVO, String> managementNodeUuid;
}
