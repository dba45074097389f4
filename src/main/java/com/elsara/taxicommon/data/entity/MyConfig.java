/*
 * Holds the remote config for the share page: a display switch, a title, a page address and a
 * picture.
 */
package com.elsara.taxicommon.data.entity;

/**
 * 远程配置（分享页）：open为1时显示，host为页面地址
 */
public class MyConfig {

    private Integer open;
    private String title;
    private String host;
    private String pic;

    public int getOpen() {
        // Turns a missing switch into 0, so a config without open behaves as switched off.
        return open == null ? 0 : open;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        // Prints the raw open field, so a missing switch shows as null here even though getOpen
        // reports 0.
        return "MyConfig{open=" + open + ", title='" + title + "', host='" + host + "', pic='" + pic + "'}";
    }
}
