/*
 * Registry of hooks that edit custom parameter maps in place before Supports hands them to the
 * SDK, once for the global map and once for each placement.
 */
package com.ixnotia.admediation;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradPlusCustomParamsFilter {

    /**
     * Copy-on-write allows filters to be added or removed while a pass is iterating. A pass sees
     * the list as it was when the pass began.
     */
    private static final CopyOnWriteArrayList<Filter> filters = new CopyOnWriteArrayList<>();

    public static void addFilter(Filter filter) {
        filters.add(filter);
    }

    public static void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    public static void filterPlacement(String key, Map<String, String> custom) {
        for (Filter filter : filters) {
            // Filters run in registration order. One that throws is skipped, and the rest still
            // see the map, including any partial edits it made.
            if (filter != null) try {
                filter.filterPlacement(key, custom);
            } catch (Throwable ignore) {
            }
        }
    }

    public static void filterGlobal(Map<String, String> custom) {
        for (Filter filter : filters) {
            if (filter != null) try {
                filter.filterGlobal(custom);
            } catch (Throwable ignore) {
            }
        }
    }

    public interface Filter {

        void filterPlacement(String key, Map<String, String> custom);

        void filterGlobal(Map<String, String> custom);
    }
}
