// Stand-in for the host: the base classes of the commands sent to the KVM agent and of its answers.
package org.fenlario.kvm;

public class KVMAgentCommands {
    public static class AgentCommand {
    }

    /** The agent's answer: success unless it says otherwise, with the error text when it fails. */
    public static class AgentResponse {
        private boolean success = true;
        private String error;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
