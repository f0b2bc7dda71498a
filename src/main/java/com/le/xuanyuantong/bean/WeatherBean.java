/*
 * Holds one day's weather as read-only strings: a URL, a type, the high and low lines, and the two
 * Feng fields. High and Low keep their label and unit, so a caller needing the number must strip
 * them.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * The day's weather of a city; High and Low read like "高温 8℃".
 */
public class WeatherBean implements Serializable {
    private String WeatherUrl;
    private String Type;
    private String High;
    private String Low;
    private String Fengxiang;
    private String Fengli;

    public String getWeatherUrl() {
        return WeatherUrl;
    }

    public String getType() {
        return Type;
    }

    public String getHigh() {
        return High;
    }

    public String getLow() {
        return Low;
    }

    public String getFengxiang() {
        return Fengxiang;
    }

    public String getFengli() {
        return Fengli;
    }
}
