package com.naver.maps.map.style.layers;

/**
 * Stands in for the map SDK's style filter expressions.
 */
public class Filter {
    public static class FilterValues {
        private final Object[] values;

        public FilterValues(Object... values) {
            this.values = values;
        }

        public Object[] toArray() {
            return values;
        }
    }
}
