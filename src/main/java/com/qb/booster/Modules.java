package com.qb.booster;

import android.content.Context;
import android.text.TextUtils;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.PrefStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部弹窗各模块共用的东西：应用上下文、触发点实例、各模块的配置和计数存储。
 * 配置取自应用启动时拉取并存下的应用配置（APP_CONFIG_INFO，ConfigUtils 读的同一份），
 * 每个模块一节，节名是模块类的类名，值是字符串。
 */
public class Modules {
    private static final Map<Class<?>, BaseTrigger> triggers = new HashMap<>();

    public static Context getContext() {
        return LibraryApplication.getAppContext();
    }

    public static synchronized BaseTrigger getTrigger(Class<? extends BaseTrigger> type) {
        BaseTrigger trigger = triggers.get(type);
        if (trigger == null) {
            try {
                trigger = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            triggers.put(type, trigger);
        }
        trigger.attach(getContext());
        return trigger;
    }

    public static JSONObject getConfig(Class<?> module) {
        String json = new PrefStore(getContext(), "APP_CONFIG_INFO").getString("SP_APP_CONFIG_KEY", "");
        try {
            String section = TextUtils.isEmpty(json) ? "" : new JSONObject(json).optString(module.getSimpleName());
            return TextUtils.isEmpty(section) ? new JSONObject() : new JSONObject(section);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static int getInt(Class<?> module, String name, int def) {
        return getConfig(module).optInt(name, def);
    }

    /**
     * 应用正忙（MonSDK 记下了使用原因）时，所有页面都不弹出
     */
    public static boolean isBlacklisted(String page) {
        return !TextUtils.isEmpty(MonSDK.appUsingReason);
    }

    public static PrefStore getStore() {
        return new PrefStore(getContext(), "QB_MON");
    }

    public static int get(String key, int def) {
        return getStore().getInt(key, def);
    }

    public static void put(String key, int value) {
        getStore().put(key, value);
    }

    public static float dpToPx(int dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
}
