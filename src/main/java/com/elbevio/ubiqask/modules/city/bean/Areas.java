/*
 * Two-level list in which each Province holds its code, name and City items; with no setters, only
 * reflection such as a JSON parser can fill the fields.
 */
package com.elbevio.ubiqask.modules.city.bean;

import java.util.List;

/**
 * 省市列表：省份及其下属城市
 */
public class Areas {
    private List<Province> areas;

    public List<Province> getAreas() {
        return areas;
    }

    public static class Province {
        private int code;
        private String name;
        /**
         * Null when never set.
         */
        private List<City> items;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<City> getItems() {
            return items;
        }
    }

    public static class City {
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
