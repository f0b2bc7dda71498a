/*
 * Saves the logged-in User as Java-serialized bytes in Base64 text under one preference key, and
 * rebuilds it on read. A single shared instance does both. Empty text stands for no user, which
 * getMember reports as null.
 */
package com.le.xuanyuantong.util;

import android.content.Context;
import android.util.Base64;

import com.le.xuanyuantong.bean.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the logged-in User in the preferences (serialized); saving null logs out.
 */
public class StoreMember {
    private static final String KEY = "member";
    private static StoreMember instance = new StoreMember();

    public static StoreMember getInstance() {
        return instance;
    }

    public void saveMember(Context context, User user) {
        if (user == null) {
            SharedUtils.put(context, KEY, "");
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // User and its fields must be serializable. Otherwise the exception is logged and
            // whatever was stored before stays in place.
            out.writeObject(user);
            out.close();
            SharedUtils.put(context, KEY, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            L.e("StoreMember", "save failed: " + e);
        }
    }

    public User getMember(Context context) {
        String stored = (String) SharedUtils.get(context, KEY, "");
        if (stored == null || stored.isEmpty()) {
            // Both a key never written and one cleared by saving null read as no user.
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            return (User) in.readObject();
        } catch (Exception e) {
            L.e("StoreMember", "read failed: " + e);
            // Data that no longer deserializes, for example after the User class changes
            // incompatibly, is logged and read as no user.
            return null;
        }
    }
}
