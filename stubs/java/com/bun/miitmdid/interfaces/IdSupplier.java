/* Stand-in for the MSA device-id SDK (OAID), which no registry serves. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
