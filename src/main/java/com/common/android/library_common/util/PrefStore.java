/*
 * Wraps one private SharedPreferences file chosen by name. The typed getters return the given
 * default when a key is missing. Writes go through apply, which updates memory at once and saves
 * to disk in the background.
 */
package com.common.android.library_common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字分开的SharedPreferences存储
 */
public class PrefStore
{
    private final SharedPreferences sp;

    public PrefStore(Context context, String storeName)
    {
        sp = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def)
    {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def)
    {
        return sp.getBoolean(key, def);
    }

    public int getInt(String key, int def)
    {
        return sp.getInt(key, def);
    }

    public long getLong(String key, long def)
    {
        return sp.getLong(key, def);
    }

    /**
     * 按值的类型保存：String、Boolean、Integer、Long、Float，其余存为字符串
     */
    public void put(String key, Object value)
    {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean)
        {
            editor.putBoolean(key, (Boolean) value);
        }
        else if (value instanceof Integer)
        {
            editor.putInt(key, (Integer) value);
        }
        else if (value instanceof Long)
        {
            editor.putLong(key, (Long) value);
        }
        else if (value instanceof Float)
        {
            editor.putFloat(key, (Float) value);
        }
        else
        {
            // Any other type, such as a Double 1.5, is saved as the string "1.5" and must be read
            // back with getString. A null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public void putInt(String key, int value)
    {
        sp.edit().putInt(key, value).apply();
    }

    public void clear()
    {
        // Removes every key in this named store only.
        sp.edit().clear().apply();
    }
}
