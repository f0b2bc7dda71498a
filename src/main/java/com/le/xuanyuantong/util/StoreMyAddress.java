/*
 * Saves and loads the user's address list through StoreList, always under the key "my_address", so
 * what saveMyAddressList writes is what getMyAddressList reads back; callers reach it through the
 * one instance created when the class loads.
 */
package com.le.xuanyuantong.util;

import android.content.Context;

import com.le.xuanyuantong.bean.MyAddressBean;

import java.util.List;

/**
 * Keeps "my addresses" (home, company, own entries) on the device.
 */
public class StoreMyAddress {
    private static final String KEY = "my_address";
    private static StoreMyAddress instance = new StoreMyAddress();

    public static StoreMyAddress getInstance() {
        return instance;
    }

    public void saveMyAddressList(Context context, List<MyAddressBean> list) {
        StoreList.save(context, KEY, list);
    }

    public List<MyAddressBean> getMyAddressList(Context context) {
        return StoreList.read(context, KEY);
    }
}
