/*
 * Adds only a display name to TrafficSearchBaseBean, for a group heading, through a plain getter
 * and setter.
 */
package com.le.xuanyuantong.bean;

/**
 * 搜索结果分组标题（线路、车站、地点）
 */
public class TrafficSearchTitleBean extends TrafficSearchBaseBean {

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
