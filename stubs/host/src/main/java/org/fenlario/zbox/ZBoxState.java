// Stand-in for the host: the states of a ZBox.
package org.fenlario.zbox;

public enum ZBoxState {
    Enabled,
    InUse
}
