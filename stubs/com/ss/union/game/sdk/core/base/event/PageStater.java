package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service: logs each event with its params and keeps them in order.
 */
public class PageStater {
    private static final List<Event> events = new ArrayList<>();

    public static synchronized void onEvent(String name, Map<String, String> params) {
        events.add(new Event(name, new HashMap<>(params)));
        LogUtils.log("PageStater", name + " " + params);
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void clear() {
        events.clear();
    }

    public static class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }
}
