package com.elsara.taxicommon.data.entity;

import com.cynemex.base.util.SafeUtils;

public class HelpInfo {
	private String title;
	private String url;


	public String getTitle() {
		return SafeUtils.safeString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return SafeUtils.safeString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "HelpInfo{" +
				"title='" + title + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
