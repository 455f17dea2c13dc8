// Stand-in for the host: the record of a long job (its API message, saved data and state).
package org.fenlario.header.longjob;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "LongJobVO")
public class LongJobVO extends ResourceVO {
    /** The id of the API message that started the job. */
    @Column
    private String apiId;

    /** The simple name of the API message class. */
    @Column
    private String jobName;

    /** The job's input (JSON), kept up to date by the job as it goes. */
    @Column(columnDefinition = "mediumtext")
    private String jobData;

    @Column
    @Enumerated(EnumType.STRING)
    private LongJobState state;

    @Column
    private String managementNodeUuid;

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobData() {
        return jobData;
    }

    public void setJobData(String jobData) {
        this.jobData = jobData;
    }

    public LongJobState getState() {
        return state;
    }

    public void setState(LongJobState state) {
        this.state = state;
    }

    public void setManagementNodeUuid(String managementNodeUuid) {
        this.managementNodeUuid = managementNodeUuid;
    }
}
