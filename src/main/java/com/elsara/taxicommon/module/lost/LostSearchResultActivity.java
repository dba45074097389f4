/*
 * Adds nothing to DriverLostIssueFragment; newInstance forwards the file path to the parent's
 * builder, so both take identical arguments.
 */
package com.elsara.taxicommon.module.lost;

import android.os.Bundle;

/**
 * “我的发布”中选好照片后的发布页（LostListFragment）。虽名为Activity，实为由CommonAty承载的Fragment
 */
public class LostSearchResultActivity extends DriverLostIssueFragment {

    public static Bundle newInstance(String filePath) {
        return DriverLostIssueFragment.newInstance(filePath);
    }
}
