/*
 * Lists the Bluetooth GATT identifiers used for the BridaVia data exchange, with each constant
 * holding one UUID string that can be read as text or as a parsed java.util.UUID.
 */
package com.ixleto.android.utils.ebt;

import java.util.UUID;

public enum BridaViaGattAttributes {

    /**
     * Every value follows the Bluetooth base UUID form and differs from the others only in its
     * first group.
     */
    BridaViaUUID ("00004320-0000-1000-8000-00805f9b34fb"),
    PassNameUUID ("00004321-0000-1000-8000-00805f9b34fb"),
    PassCodeUUID ("00004322-0000-1000-8000-00805f9b34fb"),
    DepCodeUUID ("00004323-0000-1000-8000-00805f9b34fb"),
    DepTopUUID ("00004324-0000-1000-8000-00805f9b34fb"),
    DepBotUUID ("00004325-0000-1000-8000-00805f9b34fb"),
    ArrCodeUUID ("00004326-0000-1000-8000-00805f9b34fb"),
    ArrTopUUID ("00004327-0000-1000-8000-00805f9b34fb"),
    ArrBotUUID ("00004328-0000-1000-8000-00805f9b34fb"),
    TranCodeUUID ("00004329-0000-1000-8000-00805f9b34fb"),
    TranTopUUID ("0000432f-0000-1000-8000-00805f9b34fb"),
    TranBotUUID ("0000432b-0000-1000-8000-00805f9b34fb"),
    DestStartUUID ("0000432c-0000-1000-8000-00805f9b34fb"),
    DestStopUUID ("0000432d-0000-1000-8000-00805f9b34fb"),
    BarcodeUUID ("0000432e-0000-1000-8000-00805f9b34fb");

    private final String uuid;

    BridaViaGattAttributes(String arg) {
        uuid = arg;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Parses the stored string; if parsing throws, a new random UUID is returned instead, so such
     * a constant would yield a different value on each call.
     */
    public UUID getUuidObject() {
        try {
            return UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return UUID.randomUUID();
        }
    }
}
