/* Stand-in for ShareSDK's Platform (not served by any registry): only what the app calls (its type). */
package cn.sharesdk.framework;

/** A share target (e.g. "Wechat"). */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
