/*
 * Holds one of the user's addresses as a name, an address line and one combined coordinate string,
 * and adds only plain getters and setters to BaseBean.
 */
package com.le.xuanyuantong.bean;

/**
 * 我的地址：10回家，11公司，12自定义（LatLng为"lat,lng"）
 */
public class MyAddressBean extends BaseBean {

    private String Name;
    private String Address;
    private String LatLng;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLatLng() {
        return LatLng;
    }

    public void setLatLng(String latLng) {
        LatLng = latLng;
    }
}
