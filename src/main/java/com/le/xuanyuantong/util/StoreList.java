/*
 * Turns a list into Java-serialized bytes, then Base64 text without line breaks, stored as one
 * string preference under the caller's key. read reverses the same steps. Both directions log
 * failures instead of throwing.
 */
package com.le.xuanyuantong.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serialized lists in the preferences, shared by the Store* history/address/favourite classes.
 * A list never saved (or cleared) reads as an empty list, since callers add to it at once.
 */
class StoreList {

    static void save(Context context, String key, List<?> list) {
        if (list == null) {
            SharedUtils.put(context, key, "");
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copying into an ArrayList keeps the stored list type serializable whatever the
            // caller passed. The elements must still be serializable, or writeObject throws and
            // the old value stays.
            out.writeObject(new ArrayList<>(list));
            out.close();
            SharedUtils.put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            L.e("StoreList", "save failed: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> read(Context context, String key) {
        String stored = (String) SharedUtils.get(context, key, "");
        if (stored == null || stored.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            // The cast is unchecked: element types are not verified here, so a wrong T surfaces
            // only when the caller uses an element.
            return (List<T>) in.readObject();
        } catch (Exception e) {
            L.e("StoreList", "read failed: " + e);
            // Data that no longer deserializes is logged and read as an empty list.
            return new ArrayList<>();
        }
    }
}
