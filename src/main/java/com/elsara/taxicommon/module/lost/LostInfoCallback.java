/*
 * Lets a caller receive the lost-item entry the user selected.
 */
package com.elsara.taxicommon.module.lost;

import com.elsara.taxicommon.data.entity.LostInfo;

public interface LostInfoCallback {
    void onLostSelected(LostInfo lostInfo);
}
