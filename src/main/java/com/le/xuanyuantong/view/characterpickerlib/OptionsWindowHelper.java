/*
 * Converts the nested map from ArrayDataDemo.getAll() into the three parallel lists that
 * CharacterPickerView.setPicker expects. Index i of the province list stays aligned with index i
 * of the city and district lists.
 */
package com.le.xuanyuantong.view.characterpickerlib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fills a CharacterPickerView with the province / city / district table of ArrayDataDemo.
 */
public class OptionsWindowHelper {

    public static void setPickerData(CharacterPickerView view) {
        List<String> provinces = new ArrayList<>();
        List<List<String>> cities = new ArrayList<>();
        List<List<List<String>>> districts = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, List<String>>> province : ArrayDataDemo.getAll().entrySet()) {
            provinces.add(province.getKey());
            List<String> cityNames = new ArrayList<>();
            List<List<String>> cityDistricts = new ArrayList<>();
            // Cities come out in the TreeMap's key order, and each city's district list is passed
            // on as the same list object, not a copy.
            for (Map.Entry<String, List<String>> city : province.getValue().entrySet()) {
                cityNames.add(city.getKey());
                cityDistricts.add(city.getValue());
            }
            cities.add(cityNames);
            districts.add(cityDistricts);
        }
        view.setPicker(provinces, cities, districts);
    }
}
