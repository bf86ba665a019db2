/*
 * Static helpers that read install facts from PackageManager and Settings, open the dialer, and
 * map a name to an index letter. Each lookup of meta-data, device id or version returns an empty
 * string rather than null when nothing is found. getFirstLetter encodes the first character as
 * GB2312 and searches a boundary table for its pinyin initial.
 */
package com.common.android.library_common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class AppUtils
{
    /**
     * manifest里application的meta-data，没有时返回空串（请求头不能为null）
     */
    public static String getMetaData(Context context, String key)
    {
        try
        {
            // GET_META_DATA is required; without it info.metaData is left null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null)
            {
                // String.valueOf also handles non-string entries, so an integer meta-data value of
                // 123 comes back as "123".
                return String.valueOf(info.metaData.get(key));
            }
        }
        catch (Exception e)
        {
            // Any lookup failure, including an unknown package name, falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(Context context)
    {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; it is mapped to empty so callers need no null check.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context)
    {
        try
        {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * 渠道名，取manifest里的UMENG_CHANNEL
     */
    public static String getAppChannel(Context context)
    {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * 打开拨号界面，号码已填好
     */
    public static void dial(Context context, String phone)
    {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context start the dialer. ACTION_DIAL only fills in the
        // number and does not place the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * GB2312一级汉字按拼音首字母分段的起始区位码，和FIRST_LETTERS一一对应
     */
    private static final int[] LETTER_SEC_POS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Has 23 letters (there is no I, U or V) against 24 boundaries, so the last boundary closes
     * the Z range.
     */
    private static final String FIRST_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * 名字的首字母（大写）：英文取首字母，常用汉字取拼音首字母，其它都归到"#"
     */
    public static String getFirstLetter(String name)
    {
        // Null, empty and whitespace-only names all return #.
        if (name == null || name.trim().length() == 0)
        {
            return "#";
        }
        char c = name.trim().charAt(0);
        // Only ASCII letters take this path; every other character goes through the encoding
        // check.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
        {
            return String.valueOf(Character.toUpperCase(c));
        }
        try
        {
            byte[] bytes = String.valueOf(c).getBytes("GB2312");
            // Characters that don't encode to exactly two bytes, such as digits, skip the search
            // and end as #.
            if (bytes.length == 2)
            {
                // Each byte minus 160 gives section and position. Bytes 0xB0 0xA1 give 16*100 + 1
                // = 1601, the first boundary, so the letter is A.
                int secPos = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
                for (int i = 0; i < FIRST_LETTERS.length(); i++)
                {
                    // Ranges are half-open, from one boundary up to the next. Codes below 1601, or
                    // from 5590 up, match nothing and return #.
                    if (secPos >= LETTER_SEC_POS[i] && secPos < LETTER_SEC_POS[i + 1])
                    {
                        return String.valueOf(FIRST_LETTERS.charAt(i));
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "#";
    }
}
