/*
 * Shows a plain text page whose title and body come from the fragment arguments.
 */
package com.elsara.taxicommon.module.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.base.BaseFragment;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 文本内容页：参数 "CONFIG"=标题，"PARAMS"=正文
 */
public class ContentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_content, container, false);
        // Missing arguments become an empty Bundle, so both lookups below fall back to empty
        // strings instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();

        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(args.getString("CONFIG", ""));
        headerView.bindFragment(this);

        TextView contentText = (TextView) rootView.findViewById(R.id.content_text);
        // The body is set as a plain String, so any markup in PARAMS is shown as literal text.
        contentText.setText(args.getString("PARAMS", ""));
        return rootView;
    }
}
