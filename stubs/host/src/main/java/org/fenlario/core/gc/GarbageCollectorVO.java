// Stand-in for the host: the record of a garbage collector job (its class, its saved @GC fields, its status).
package org.fenlario.core.gc;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.fenlario.header.vo.ResourceVO;

@Entity
@Table(name = "GarbageCollectorVO")
public class GarbageCollectorVO extends ResourceVO {
    @Column
    private String name;

    @Column
    private String runnerClass;

    /** The job's @GC fields as a JSON object. */
    @Column(columnDefinition = "mediumtext")
    private String context;

    @Column
    @Enumerated(EnumType.STRING)
    private GCStatus status;

    @Column
    private Timestamp lastOpDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRunnerClass() {
        return runnerClass;
    }

    public void setRunnerClass(String runnerClass) {
        this.runnerClass = runnerClass;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public GCStatus getStatus() {
        return status;
    }

    public void setStatus(GCStatus status) {
        this.status = status;
    }

    public Timestamp getLastOpDate() {
        return lastOpDate;
    }

    public void setLastOpDate(Timestamp lastOpDate) {
        this.lastOpDate = lastOpDate;
    }
}
