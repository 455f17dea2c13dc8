package org.fenlario.externalbackup;

import org.fenlario.header.message.NeedReplyMessage;

/**
 * Creates a backup of the type getType() names. The spec is null on a first run; the service then
 * fills it and saves the message with it into the running long job (longJobUuid), so that a
 * resumed job sends the message back with its spec and the backup goes on from there.
 */
public abstract class CreateExternalBackupMsg extends NeedReplyMessage {
    private String name;
    private String description;
    private boolean dryRun;
    private ExternalBackupSpec spec;
    private String longJobUuid;

    public abstract String getType();

    /**
     * Only a backup run by a long job keeps its context, so only that one can be resumed.
     */
    public boolean allowResume() {
        return longJobUuid != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public ExternalBackupSpec getSpec() {
        return spec;
    }

    public void setSpec(ExternalBackupSpec spec) {
        this.spec = spec;
    }

    public String getLongJobUuid() {
        return longJobUuid;
    }

    public void setLongJobUuid(String longJobUuid) {
        this.longJobUuid = longJobUuid;
    }
}
