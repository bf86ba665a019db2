/*
 * Maps service names to plugin class names read from res/xml/plugins.xml, creates each plugin
 * lazily on first use and caches it, then runs page calls against it. DroidGap builds one manager
 * in onCreateView. exec runs on the JavaScript bridge thread and onActivityResult on the
 * fragment's thread, so getPlugin and onActivityResult synchronize on the manager.
 */
package com.quateno.h5.droidplugin;

import android.content.Intent;
import android.content.res.XmlResourceParser;

import com.quateno.h5.droidpluginapi.Plugin;
import com.quateno.h5.droidpluginapi.PluginResult;
import com.quateno.project.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * 按res/xml/plugins.xml里的服务名找到插件类，首次调用时创建，交给页面调用
 */
public class PluginManager {

    private final DroidGap ctx;
    private final HashMap<String, String> services = new HashMap<>();
    private final HashMap<String, Plugin> plugins = new HashMap<>();

    public PluginManager(DroidGap ctx) {
        this.ctx = ctx;
        XmlResourceParser xml = null;
        try {
            xml = ctx.getResources().getXml(R.xml.plugins);
            int event;
            // Each plugin tag adds one name-to-class entry, and a repeated name overwrites the
            // earlier one. A parse error is logged, and any entries read before it remain.
            while ((event = xml.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
                    services.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
    }

    public synchronized Plugin getPlugin(String service) {
        Plugin plugin = plugins.get(service);
        if (plugin == null && services.containsKey(service)) {
            try {
                // Needs a public no-argument constructor; any failure leaves plugin null, so exec
                // reports CLASS_NOT_FOUND_EXCEPTION.
                plugin = (Plugin) Class.forName(services.get(service)).newInstance();
                // ctx is set before caching so that success() on the plugin can reach the page.
                plugin.ctx = ctx;
                plugins.put(service, plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return plugin;
    }

    public String exec(String service, String action, String callbackId, String jsonArgs) {
        Plugin plugin = getPlugin(service);
        if (plugin == null) {
            // An unknown service name and a failed creation give the same status, ordinal 2.
            return new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION).toJSONString();
        }
        try {
            // jsonArgs must be JSON array text such as ["a",1]; anything else yields status 3.
            // Exceptions other than JSONException thrown by execute propagate to the bridge.
            return plugin.execute(action, new JSONArray(jsonArgs), callbackId).toJSONString();
        } catch (JSONException e) {
            return new PluginResult(PluginResult.Status.JSON_EXCEPTION).toJSONString();
        }
    }

    public synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only plugins already created receive the result.
        for (Plugin plugin : plugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
