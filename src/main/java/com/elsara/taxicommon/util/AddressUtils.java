/*
 * Keeps address-picker data as JSON in the SdkInitializer store: a home address, a work address,
 * and a recent list capped at MAX_RECENT. When SdkInitializer.getInstance() is null, writes do
 * nothing and reads return null or an empty list. Recent-list writes read the whole list, edit it
 * in memory and write it back whole. It also maps an AddressType to and from the request code used
 * to open the picker.
 */
package com.elsara.taxicommon.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.SdkInitializer;
import com.elsara.taxicommon.data.entity.AddressInfo;
import com.elsara.taxicommon.data.entity.AddressType;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择的本地记录：最近使用的地址（新的在前，不重复，最多MAX_RECENT条）、家和公司地址
 */
public class AddressUtils {
    private static final String KEY_RECENT = "address_recent";
    private static final String KEY_HOME = "address_home";
    private static final String KEY_WORK = "address_work";
    private static final int MAX_RECENT = 10;
    /** 打开AddressAty的requestCode：StartAddr 107, EndAddr 108, Home 109, Workplace 110 */
    private static final int BASE_REQUEST_CODE = 107;

    private AddressUtils() {
    }

    /**
     * Offsets the base by type.getType(); a type whose getType() is 2 gives 109.
     */
    public static int getRequestCode(AddressType type) {
        return BASE_REQUEST_CODE + type.getType();
    }

    /**
     * Reverses getRequestCode by scanning every type; a code that no type produces returns null.
     */
    public static AddressType getAddressType(int requestCode) {
        for (AddressType type : AddressType.values()) {
            if (getRequestCode(type) == requestCode) {
                return type;
            }
        }
        return null;
    }

    public static AddressInfo getFavoriteAddress() {
        SdkInitializer sdk = SdkInitializer.getInstance();
        return sdk == null ? null : sdk.getObject(KEY_HOME, AddressInfo.class);
    }

    public static void saveFavoriteAddress(AddressInfo info) {
        put(KEY_HOME, info);
    }

    public static AddressInfo getWorkAddress() {
        SdkInitializer sdk = SdkInitializer.getInstance();
        return sdk == null ? null : sdk.getObject(KEY_WORK, AddressInfo.class);
    }

    public static void saveWorkAddress(AddressInfo info) {
        put(KEY_WORK, info);
    }

    /**
     * 最近使用的地址，新的在前；没有时为空列表
     */
    public static List<AddressInfo> getRecentAddresses() {
        SdkInitializer sdk = SdkInitializer.getInstance();
        String json = sdk == null ? null : sdk.getString(KEY_RECENT);
        if (!TextUtils.isEmpty(json)) {
            try {
                // A new list is returned so callers can add and remove entries. Text that fails to
                // parse is logged and treated as an empty list.
                return new ArrayList<>(JSON.parseArray(json, AddressInfo.class));
            } catch (Exception e) {
                Logger.error("AddressUtils --- 历史地址解析失败: " + e);
            }
        }
        return new ArrayList<>();
    }

    /**
     * 选了搜索结果：加到最前（已有的同一地址先去掉）
     */
    public static void saveRecentAddress(AddressInfo info) {
        if (info == null) {
            return;
        }
        List<AddressInfo> list = getRecentAddresses();
        // Matches are removed before inserting at the front. With 10 saved entries and a new
        // address the list reaches 11, and the loop drops the oldest to get back to 10.
        remove(list, info);
        list.add(0, info);
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
        put(KEY_RECENT, list);
    }

    /**
     * 选了历史中的地址：移到最前
     */
    public static void updateRecentAddress(AddressInfo info) {
        if (info == null) {
            return;
        }
        List<AddressInfo> list = getRecentAddresses();
        // Only an address already in the list is moved. Unlike saveRecentAddress, an unknown
        // address leaves the stored list untouched.
        if (remove(list, info)) {
            list.add(0, info);
            put(KEY_RECENT, list);
        }
    }

    private static boolean remove(List<AddressInfo> list, AddressInfo info) {
        boolean removed = false;
        // Walking backwards keeps indexes valid while removing, and every matching entry goes, not
        // only the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isSame(list.get(i), info)) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static boolean isSame(AddressInfo a, AddressInfo b) {
        // When both have a uid, only the uids are compared. Otherwise two entries match when both
        // their address and detail text are equal, and two nulls count as equal.
        if (!TextUtils.isEmpty(a.getUid()) && !TextUtils.isEmpty(b.getUid())) {
            return a.getUid().equals(b.getUid());
        }
        return TextUtils.equals(a.getAddress(), b.getAddress()) && TextUtils.equals(a.getDetail(), b.getDetail());
    }

    private static void put(String key, Object value) {
        SdkInitializer sdk = SdkInitializer.getInstance();
        if (sdk != null) {
            sdk.putJson(key, value);
        }
    }
}
