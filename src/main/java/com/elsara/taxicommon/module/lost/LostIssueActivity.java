package com.elsara.taxicommon.module.lost;

/**
 * 发布启事（不带照片）。虽名为Activity，实为由CommonAty承载的Fragment（LostCenterFragment、LostListFragment的乘客分支）
 */
public class LostIssueActivity extends DriverLostIssueFragment {
}
