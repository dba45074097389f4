/*
 * Address roles, each carrying the fixed integer code that getType returns.
 */
package com.elsara.taxicommon.data.entity;

public enum AddressType {
	StartAddr(0), EndAddr(1), Home(2), Workplace(3);
	int type;

	AddressType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
