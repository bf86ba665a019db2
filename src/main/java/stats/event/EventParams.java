/*
 * Builds a string map of event parameters, optionally seeded with one pair; toMap hands out the
 * map itself, not a copy.
 */
package stats.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件参数：键值对，arg()按顺序加入arg0、arg1……
 */
public class EventParams
{
    private final Map<String, String> map = new HashMap<>();
    private int argCount = 0;

    public EventParams()
    {
    }

    public EventParams(String key, String value)
    {
        map.put(key, value);
    }

    public EventParams arg(String value)
    {
        // Post-increment numbers values from zero: two calls add arg0 and then arg1. A seeded key
        // with the same name is overwritten.
        map.put("arg" + argCount++, value);
        return this;
    }

    public Map<String, String> toMap()
    {
        return map;
    }
}
