package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * A banner advert: the image path under the server root and the page it links to.
 */
public class AdvertiseBean implements Serializable {
    private String URL;
    private String LINK;

    public String getURL() {
        return URL;
    }

    public String getLINK() {
        return LINK;
    }
}
