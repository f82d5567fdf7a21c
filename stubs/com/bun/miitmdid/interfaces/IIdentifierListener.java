package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's listener: told the device's OAID.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, String oaid);
}
