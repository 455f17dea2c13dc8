// Stand-in for the host: the ZBox service's constants.
package org.fenlario.zbox;

public interface ZBoxConstants {
    String SERVICE_ID = "zbox";
}
