package org.fenlario.externalbackup.zbox;

/**
 * Events of the ZBox backup. A recover GC job fires RECOVER_NODE_SUCCESS when its node (a host or a
 * backup storage) is recovered; the recover hook listens for it.
 */
public class ZBoxBackupEvents {
    public static final String RECOVER_NODE_SUCCESS = "/externalbackup/zbox/recover/node/success";

    public static class RecoverNodeSuccessEvent {
        private String nodeUuid;
        private String nodeType;

        public String getNodeUuid() {
            return nodeUuid;
        }

        public void setNodeUuid(String nodeUuid) {
            this.nodeUuid = nodeUuid;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }
    }
}
