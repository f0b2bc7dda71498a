/*
 * Serializable record of a user's name and address, an OWN_TOTAL, a record count and a list of
 * per-month entries, each holding five string values. The accessors pass values through unchanged,
 * except getOWN_TOTAL, which substitutes "0" for a missing total.
 */
package com.le.xuanyuantong.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class WaterInfo implements Serializable {

    private String USER_NAME;
    private String USER_ADDR;
    private String OWN_TOTAL;
    /**
     * RECORD_NUM is set independently of EntityList, and nothing here checks that it matches the
     * list's size.
     */
    private String RECORD_NUM;
    private List<EntityListEntity> EntityList;

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_ADDR() {
        return USER_ADDR;
    }

    public void setUSER_ADDR(String USER_ADDR) {
        this.USER_ADDR = USER_ADDR;
    }

    public String getOWN_TOTAL() {
        // TextUtils.isEmpty is true for null or a zero-length string, so null gives "0" and ""
        // gives "0". A string of one space is returned as is, because whitespace does not count as
        // empty.
        if (TextUtils.isEmpty(OWN_TOTAL)){
            return "0";
        }
        return OWN_TOTAL;
    }

    public void setOWN_TOTAL(String OWN_TOTAL) {
        this.OWN_TOTAL = OWN_TOTAL;
    }

    public String getRECORD_NUM() {
        return RECORD_NUM;
    }

    public void setRECORD_NUM(String RECORD_NUM) {
        this.RECORD_NUM = RECORD_NUM;
    }

    public List<EntityListEntity> getEntityList() {
        return EntityList;
    }

    public void setEntityList(List<EntityListEntity> EntityList) {
        this.EntityList = EntityList;
    }

    /**
     * The entries must be Serializable too, or Java serialization of a WaterInfo holding a
     * non-null list would throw NotSerializableException.
     */
    public static class EntityListEntity implements Serializable{
        private String MON;
        private String MON_ZDL;
        private String MON_WYJ;
        private String MON_ZQF;
        private String MON_MONEY;

        public String getMON() {
            return MON;
        }

        public void setMON(String MON) {
            this.MON = MON;
        }

        public String getMON_ZDL() {
            return MON_ZDL;
        }

        public void setMON_ZDL(String MON_ZDL) {
            this.MON_ZDL = MON_ZDL;
        }

        public String getMON_MONEY() {
            return MON_MONEY;
        }

        public void setMON_MONEY(String MON_MONEY) {
            this.MON_MONEY = MON_MONEY;
        }

        public String getMON_WYJ() {
            return MON_WYJ;
        }

        public void setMON_WYJ(String MON_WYJ) {
            this.MON_WYJ = MON_WYJ;
        }

        public String getMON_ZQF() {
            return MON_ZQF;
        }

        public void setMON_ZQF(String MON_ZQF) {
            this.MON_ZQF = MON_ZQF;
        }
    }
}
