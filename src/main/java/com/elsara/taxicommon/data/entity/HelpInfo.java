/*
 * Title and URL pair whose getters pass both values through ValueUtils.safeString, while toString
 * prints the raw stored fields.
 */
package com.elsara.taxicommon.data.entity;

import com.cynemex.base.util.ValueUtils;

public class HelpInfo {
	private String title;
	private String url;


	public String getTitle() {
		return ValueUtils.safeString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return ValueUtils.safeString(url);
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
