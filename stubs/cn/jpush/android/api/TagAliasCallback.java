/* Stand-in for the JPush SDK's TagAliasCallback (not served by any registry): only what the app calls
 * (the type of JPushInterface.setAlias's callback argument). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 means success. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
