package com.le.xuanyuantong.base;

import java.io.Serializable;

/**
 * One entry of a service grid: its name, its icon and the screen it opens (null while the
 * service is only planned). Serializable because the grids pass it on as the "projectBean" extra.
 */
public class ProjectBean implements Serializable {
    private String name;
    private int icon;
    private Class cls;

    public ProjectBean(String name, int icon, Class cls) {
        this.name = name;
        this.icon = icon;
        this.cls = cls;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Class getCls() {
        return cls;
    }
}
