/*
 * Builds a sorted three-level map of province to city to district list from the parallel arrays in
 * ProviceData, and returns it. The map is built once and shared. The arrays are matched by index,
 * so cities[i] belong to provinces[i] and districts[i][j] belong to cities[i][j].
 */
package com.le.xuanyuantong.view.characterpickerlib;

import com.le.xuanyuantong.base.ProviceData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 自定义数据
 */
public class ArrayDataDemo {

    /**
     * A shared static cache. TreeMap orders keys by string comparison, not by array order.
     */
    private static final TreeMap<String, TreeMap<String, List<String>>> DATAs = new TreeMap<>();

    private static void init() {
        // A non-empty map means it was already built, so later calls reuse it.
        if (!DATAs.isEmpty()) {
            return;
        }
        ProviceData.initValues();

        for (int i = 0; i < ProviceData.provinces.length; i++) {
            TreeMap<String, List<String>> cityPlace = new TreeMap<>();

            for (int j = 0; j < ProviceData.cities[i].length; j++) {
                List<String> allPlace = new ArrayList<>();

                for (int k = 0; k < ProviceData.districts[i][j].length; k++) {
                    allPlace.add(ProviceData.districts[i][j][k]);
                }
                // A repeated city name within one province replaces the earlier district list.
                cityPlace.put(ProviceData.cities[i][j], allPlace);
            }

            DATAs.put(ProviceData.provinces[i], cityPlace);
        }
    }

    public static TreeMap<String, TreeMap<String, List<String>>> getAll() {
        init();
        return DATAs;
    }
}
