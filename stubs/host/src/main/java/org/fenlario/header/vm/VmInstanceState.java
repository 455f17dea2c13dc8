// Stand-in for the host: the states of a VM.
package org.fenlario.header.vm;

public enum VmInstanceState {
    Running,
    Paused,
    Stopped
}
