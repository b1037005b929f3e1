/*
 * Gson model for the nested province, city and county JSON, where the "childs" key holds the list
 * at each level. City also carries expanded, which has no SerializedName and is toggled by the
 * selection adapter to track which county grids are open.
 */
package com.evralix.fvc.location;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Province/Prefecture/County
 */

public class Province {
    // 省/市名称
    @SerializedName("name")
    public String name;

    // 城市列表
    @SerializedName("childs")
    public List<City> cities;

    static class City {
        public boolean expanded;
        // 城市或市辖区名称
        @SerializedName("name")
        public String name;
        // 辖区列表
        @SerializedName("childs")
        public List<County> counties;

        static class County {
            // 市辖区名称
            @SerializedName("name")
            public String name;
            // 省级代码(2)
            @SerializedName("pro")
            public int provinceCode;
            // 地级市代码(2)
            @SerializedName("pre")
            public int prefectureCode;
            // 县级市辖区代码(2)
            @SerializedName("county")
            public int countyCode;
        }
    }

    @Override
    public String toString() {
        // Serialises with a new Gson on each call, including the nested cities and counties.
        return new Gson().toJson(this);
    }
}
