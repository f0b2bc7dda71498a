/*
 * Adds only a display name to TrafficSearchBaseBean, through a plain getter and setter.
 */
package com.le.xuanyuantong.bean;

/**
 * 搜索结果分组尾部“查看更多”
 */
public class TrafficSearchMoreBean extends TrafficSearchBaseBean {

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
