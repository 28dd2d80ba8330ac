/* Stand-in for the MSA device-id SDK (OAID), which no registry serves. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
