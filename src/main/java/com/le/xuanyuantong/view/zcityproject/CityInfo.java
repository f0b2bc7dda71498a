package com.le.xuanyuantong.view.zcityproject;

/**
 * A province, city or area row of the address database: its id and name. The third value is the
 * city's initial (capital column) for the city list; DBManager's single-row lookups carry the
 * parent id (provinceid or cityid) there.
 */
public class CityInfo {
    private String id;
    private String name;
    private String initial;
    private String pinyin;

    public CityInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CityInfo(String id, String name, String initial, String pinyin) {
        this.id = id;
        this.name = name;
        this.initial = initial;
        this.pinyin = pinyin;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInitial() {
        return initial;
    }
}
