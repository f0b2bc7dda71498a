package com.le.xuanyuantong.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id of this device: a UUID made from ANDROID_ID, or a random one when there is none,
 * kept in the preferences so it stays the same.
 */
public class DeviceIdUtil {
    private static final String KEY = "devUUid";

    public static String getDevUUid(Context context) {
        String id = (String) SharedUtils.get(context, KEY, "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            id = UUID.randomUUID().toString();
        } else {
            id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
        }
        SharedUtils.put(context, KEY, id);
        return id;
    }
}
