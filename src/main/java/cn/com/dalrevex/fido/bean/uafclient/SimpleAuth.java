/*
 * Holds an authenticator's display data in immutable fields. Being Serializable, it can be passed
 * in Intent or Bundle extras between screens, and CommonTools.iconToDrawable turns its icon into a
 * drawable.
 */
package cn.com.dalrevex.fido.bean.uafclient;

import java.io.Serializable;

/**
 * What the authenticator selection screen shows of one authenticator. icon is a data: URL.
 */
public class SimpleAuth implements Serializable {
    private final String aaid;
    private final String title;
    private final String icon;
    private final String description;

    /**
     * No argument is checked; null values are stored as given.
     */
    public SimpleAuth(String aaid, String title, String icon, String description) {
        this.aaid = aaid;
        this.title = title;
        this.icon = icon;
        this.description = description;
    }

    public String getAaid() {
        return aaid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
