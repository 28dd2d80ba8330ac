/* Stand-in for the vivo union SDK (sign-in and billing), which no registry serves. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> list);
}
