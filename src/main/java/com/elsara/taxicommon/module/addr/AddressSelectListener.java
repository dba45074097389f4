/*
 * Receives an address chosen on a nested address page, together with the AddressType derived from
 * its request code.
 */
package com.elsara.taxicommon.module.addr;

import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.data.entity.AddressType;

/**
 * Address Select Listener.
 */

public interface AddressSelectListener {

    void onAddressSelected(AddressType type, AddressInfo addr);

}
