/*
 * Declares one static method, jsonToModel, taking a Context and an entity string.
 */
package com.le.xuanyuantong.bean;

import android.content.Context;

public class UserModel {
    public static void jsonToModel(Context context, String entityInfo){}
}
