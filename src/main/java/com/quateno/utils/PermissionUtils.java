/*
 * Static helpers that check and request the grants the app relies on and install audio files as
 * ringtones. The grants are overlay drawing, writing system settings, notification-listener
 * access, default dialer, and brand-specific lock-screen and background-start states.
 * hasAllPermissions combines the individual checks and picks the required set from Build.BRAND,
 * with boolean flags in the "USER_INFO" PrefStore as a fallback for some brands. The
 * settings-opening methods share one dispatch: launch a settings screen, optionally stack the
 * AC_Msg_Hint screen above it, and mostly record a using reason through setMonUsingReason. The
 * ringtone setters copy a file on a worker thread, replace its MediaStore row, then post results
 * to the UI thread by casting the given Context to Activity. Further helpers list MediaStore
 * videos, grab video frames and read system properties through reflection.
 */
package com.quateno.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.common.android.library_common.log.Logger;
import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.fragment.utils.AppConstants;
import com.common.android.library_common.fragment.utils.PathUtil;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.PrefStore;
import com.common.android.library_common.util.bitmap.BitmapUtils;
import com.quateno.activity.hint.AC_Msg_Hint;
import com.quateno.bean.BN_Contact_Info;
import com.quateno.bean.my.BN_LocalVideo;
import com.quateno.db.QuatenoDatabase;
import com.quateno.db.impl.ContactInfoImpl;
import com.quateno.db.impl.IContactImpl;
import com.quateno.project.R;
import com.quateno.service.accessibility.MyAccessibilityService;
import com.quateno.service.daemon.utils.DaemonHelper;
import com.quateno.service.daemon.utils.DaemonStateChecker;
import com.qb.booster.MonSDK;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * hasAllPermissions adds the two app-op checks only when the parsed version is strictly
     * greater than this, so 11 and above qualify while 10 does not.
     */
    public static final int MIUI_VERSION_LIMIT = 10;
    public static final String MIUI_V12_TAG = "V12";
    public static final String MIUI_V11_TAG = "V11";
    public static final String MIUI_V10_TAG = "V10";
    /**
     * System property read through getSystemProperty; hasAllPermissions strips upper and lower
     * case V from its value and parses the rest as an integer, so "V12" becomes 12.
     */
    public static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    public static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    /**
     * Columns requested by listLocalVideos. Every column that method reads through getColumnIndex
     * has to appear here, because getColumnIndex returns -1 for a column absent from the
     * projection and the typed getter then fails.
     */
    private static final String[] MEDIA_VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.IS_PRIVATE,
            MediaStore.Video.Media.TAGS,
            MediaStore.Video.Media.CATEGORY,
            MediaStore.Video.Media.LANGUAGE,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.MINI_THUMB_MAGIC,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BOOKMARK,
    };
    /**
     * Columns fetched for each video's thumbnail rows in listLocalVideos; DATA, KIND, WIDTH and
     * HEIGHT are copied into the BN_LocalVideo, while the VIDEO_ID match is done in the query's
     * selection.
     */
    private static final String[] THUMBNAIL_PROJECTION = {
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID,
            MediaStore.Video.Thumbnails.KIND,
            MediaStore.Video.Thumbnails.WIDTH,
            MediaStore.Video.Thumbnails.HEIGHT,
    };

    /**
     * Same as applyRingtone with no completion callback; type chooses both the target directory
     * and which system default is changed.
     */
    public static void setRingtone(final Context context, final File file, final String name, final int type) {
        applyRingtone(context, file, name, type, null);
    }

    /**
     * Asks the system to make this package the default phone app through the telecom change-dialer
     * intent; the outcome arrives in the activity's onActivityResult under requestCode. The
     * analytics event is only sent when startActivityForResult did not throw, and every failure is
     * printed and swallowed, so the caller gets no signal that nothing was shown.
     */
    public static void requestDefaultDialer(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
            activity.startActivityForResult(intent, requestCode);
            EventUtils.onEventSelf("default_application_call_page");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the write-settings screen without the hint screen; the trailing 0 is ignored because
     * isMsgHint is false.
     */
    public static void requestWriteSettings(Activity activity, int requestCode) {
        openWriteSettings(activity, requestCode, false, 0);
    }

    // 获取系统设置是否赋予写入系统权限
    public static boolean canWriteSettings() {
        // Before API 23 the write-settings grant is given at install time, so older releases
        // report true without consulting Settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(LibraryApplication.getAppContext());
        } else {
            return true;
        }
    }


    // Reads vivo's background start state for this app; 1 when it cannot be read
    public static int getVivoBackgroundStartState(Context context) {
        // Starts at 1 so a missing provider, a missing row or any query exception all report 1;
        // hasAllPermissions accepts only 0 as a substitute for the stored upflow flag.
        int result = 1;
        try {
            String pkgName  = context.getPackageName();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgName};
            // The package name is bound as a selection argument rather than spliced into the
            // selection text.
            final Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Reads the first matching row only; if reading the currentstate column
                    // throws, the catch below keeps the default 1.
                    result = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }


    /**
     * Returns true only on API 23 and above when the telecom service names this package as the
     * default dialer; older releases, a missing service, a null default package or any exception
     * all give false.
     */
    public static boolean isDefaultDialer(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return (manager != null && manager.getDefaultDialerPackage() != null && manager.getDefaultDialerPackage().equals(context.getPackageName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isOppoOrRealme() {
        // Brand tests compare the lower-cased Build.BRAND for exact equality, so brand strings
        // spelled differently fall through to the generic branch of hasAllPermissions.
        return (Build.BRAND.toLowerCase().equals("oppo".toLowerCase())
                || Build.BRAND.toLowerCase().equals("realme".toLowerCase()));
    }

    public static boolean isVivo() {
        return Build.BRAND.toLowerCase().equals("vivo".toLowerCase());
    }

    public static boolean isXiaomi() {
        // Matches two brand strings; the second literal is lower-cased before comparing, so its
        // mixed-case spelling still matches a lower-case brand.
        return Build.BRAND.toLowerCase().equals("xiaomi".toLowerCase())|| Build.BRAND.toLowerCase().equals("Redmi".toLowerCase());
    }

    public static boolean isNotificationListenerEnabled() {
        // The secure setting holds every enabled listener component in one delimited string; the
        // package name is tested as a substring, so any listener component of this package counts,
        // and a null setting means none is enabled.
        String pkgName = LibraryApplication.getAppContext().getPackageName();
        final String flat = Settings.Secure.getString(LibraryApplication.getAppContext().getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Decides whether every grant the app needs on this device is in place. Overlay,
     * write-settings and notification-listener grants are required on every branch; the
     * lock-screen and background-start conditions are added only for some brands and releases, and
     * each branch decides how they can be satisfied.
     */
    public static boolean hasAllPermissions() {
        /*-------------------- 基础权限 START -------------------------------*/
        boolean hasFloatPermission = canDrawOverlays();
        boolean hasWritePermission = canWriteSettings();
        boolean hasNotifyPermission = isNotificationListenerEnabled();
        /*-------------------- 基础权限 END ---------------------------------*/
        /*-------------------- 品牌适配权限 START -------------------------------*/
        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
        // Both flags default to false, so on the generic brand branch hasAllPermissions stays
        // false until something stores them as true.
        boolean hasLockPermission = prefStore.getBoolean(AppConstants.lockedShowPermissionKey, false);
        boolean hasUpFlowPermission = prefStore.getBoolean(AppConstants.upFlowPermissionKey, false);
        /*-------------------- 品牌适配权限 END ---------------------------------*/
        if (isHuaweiOrHonor()) {
            return (hasFloatPermission && hasWritePermission && hasNotifyPermission);
        } else if (isOppoOrRealme()) {
            return (hasFloatPermission && hasWritePermission && hasNotifyPermission);
        } else if (isVivo()) {
            // Before API 24 this brand needs only the three base grants.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return (hasFloatPermission && hasWritePermission && hasNotifyPermission);
            } else {
                // From API 24 each extra grant passes either through its stored flag or through
                // the provider state reading 0; because a failed query yields 1, the stored flag
                // is then the only way to pass.
                int state = getVivoLockScreenState(LibraryApplication.getAppContext());
                int backgroundState = getVivoBackgroundStartState(LibraryApplication.getAppContext());
                return hasFloatPermission && hasWritePermission && hasNotifyPermission && (hasLockPermission || state == 0) && (hasUpFlowPermission || backgroundState == 0);
            }
        } else if (isXiaomi()) {
            int version;
            try {
                // After stripping V and v the property must be a plain integer; anything else,
                // such as a dotted value, raises NumberFormatException and falls back to 9, which
                // is below the limit and so requires only the base grants.
                version = Integer.parseInt(getSystemProperty(PermissionUtils.MIUI_VERSION_NAME_PROP).replace("V", "").replace("v", ""));
            } catch (NumberFormatException e) {
                version = 9;
                e.printStackTrace();
            }
            // Above the limit both app-op checks must report MODE_ALLOWED, and the stored lock and
            // upflow flags are not consulted at all on this branch.
            if (version > MIUI_VERSION_LIMIT) {
                boolean state = checkShowOnLockOp(LibraryApplication.getAppContext());
                boolean backgroundState = checkBgStartOp(LibraryApplication.getAppContext());
                return hasFloatPermission && hasWritePermission && hasNotifyPermission && backgroundState && state;
            } else {
                return (hasFloatPermission && hasWritePermission && hasNotifyPermission);
            }

        } else {
            // Any brand not matched above relies solely on the two stored flags for the extra
            // grants, with no system query.
            return hasFloatPermission && hasWritePermission && hasNotifyPermission && hasLockPermission && hasUpFlowPermission;
        }
    }

    public static void startDaemon() {
        // The daemon is only initialised and started when the state checker says it is not already
        // running for this package, so repeated calls do not re-run init; init always precedes
        // start.
        if (!DaemonStateChecker.isRunning(LibraryApplication.getAppContext(), LibraryApplication.getAppContext().getPackageName())) {
            DaemonHelper daemonHelper = DaemonHelper.getInstance(LibraryApplication.getAppContext());
            daemonHelper.init();
            daemonHelper.start();
        }
    }

    /**
     * Completion hook used by applyRingtone and setContactRingtone; both post it to the UI thread
     * after their provider work finishes.
     */
    public interface Callback2 {
        public void callback();
    }

    /**
     * Copies the given audio file under a fresh name into an app downloads directory, re-registers
     * it in MediaStore and sets it as the system default for type. Copying and provider work run
     * on a new thread; UI work is posted through a cast of context to Activity, so a non-Activity
     * context makes that cast throw. LoadingDialogUtil.dismiss runs after a failed copy and after
     * the apply step, but an exception during the provider calls skips it.
     */
    public static void applyRingtone(final Context context, final File file, final String name, final int type, final Callback2 callback) {
        // Only TYPE_RINGTONE uses the ring directory name; every other type, including
        // notification types, gets the alarm directory name.
        String path =  (type==RingtoneManager.TYPE_RINGTONE ? PathUtil.getDirPath(LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator, AppConstants.ringFileName) :
                PathUtil.getDirPath(LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator, AppConstants.alarmFileName)
        );
        // The name is the hex form of the hashCode of the current millisecond timestamp as a
        // string, plus ".aac"; two calls within the same millisecond get the same name and
        // therefore the same target file.
        String fileName = Integer.toHexString((System.currentTimeMillis() + "").hashCode()) + ".aac";
        final File ringFile = new File(path, fileName);
        // Parent directories are prepared on the calling thread, while the file itself is prepared
        // on the worker just before copying.
        FileUtils.preparePath(ringFile.getAbsolutePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PathUtil.prepareFile(ringFile);
                // copyFile returns 0 on success; on -1 the loading dialog is dismissed and nothing
                // is registered or applied.
                if (PermissionUtils.copyFile(file.getAbsolutePath(), ringFile.getAbsolutePath()) != 0) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismiss();
                        }
                    });
                    return;
                }
                // getContentUriForPath chooses the external or internal audio table depending on
                // whether the path lies under external storage.
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringFile.getAbsolutePath());//创建字段要插入的新纪录
                ContentValues newValues = new ContentValues();
                newValues.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
                // An empty or null name is stored under a fixed fallback title instead.
                newValues.put(MediaStore.MediaColumns.TITLE, TextUtils.isEmpty(name) ? "已设置" : name);
                newValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                // All four flags are set, so the entry is marked as usable as ringtone,
                // notification sound, alarm and music.
                newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                newValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                newValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                newValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
                try {
                    // Looks up an existing row for this exact path only to log its id; the loop
                    // body breaks after the first row, so at most one id is read.
                    Cursor c = context.getContentResolver().query(newUri, null,
                            MediaStore.MediaColumns.DATA + "=?",//刪除敘述(警鈴條件)
                            new String[]{ringFile.getAbsolutePath()}, null);
                    String uid = "";
                    if (c != null && c.moveToFirst()) {//若警鈴存在的話
                        do {
                            uid = c.getString(c.getColumnIndex(MediaStore.MediaColumns._ID));//取出警鈴id
                            break;
                        } while (c.moveToNext());
                    }
                    if (c != null) {
                        c.close();
                    }
                    Logger.log("AGameRing", "deleteId:" + uid);
                    ContentResolver resolver = context.getContentResolver();
                    // Removes any earlier row for the same path before inserting, so the path maps
                    // to a single entry; here the path is quoted directly into the selection text.
                    resolver.delete(newUri, MediaStore.MediaColumns.DATA
                            + "=\""
                            + ringFile.getAbsolutePath() + "\"", null);
                    // The content Uri of the inserted row is what the system default will point
                    // to.
                    Uri uri = context.getContentResolver().insert(newUri, newValues);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Types other than ringtone and alarm match no case: the file is
                                // registered but no default changes, and the callback below still
                                // runs.
                                switch (type) {
                                    case RingtoneManager.TYPE_RINGTONE:
                                        AudioManager ringAudioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                                        // The ring volume is read before the default changes and
                                        // written back unchanged afterwards when it is nonzero; a
                                        // muted stream is left alone.
                                        int ringVolume = ringAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                                        // Only the ringtone case persists the sound name and file
                                        // path under the default-sound keys; the alarm case stores
                                        // nothing.
                                        PrefStore prefStore = new PrefStore(LibraryApplication.getAppContext(), "USER_INFO");
                                        prefStore.put(AppConstants.defaultSoundNameKey, name);
                                        prefStore.put(AppConstants.defaultSoundUrlKey, ringFile.getAbsolutePath());
                                        if (ringVolume != 0) {
                                            try {
                                                ringAudioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                    case RingtoneManager.TYPE_ALARM:
                                        AudioManager audioManager = (AudioManager) LibraryApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                                        int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
                                        if (alarmVolume != 0) {
                                            try {
                                                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, AudioManager.FLAG_PLAY_SOUND);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        break;
                                }
                                // The callback runs on the UI thread after the switch; if the
                                // switch throws, the callback is skipped but the dismiss below
                                // still runs.
                                if (callback != null) {
                                    callback.callback();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            LoadingDialogUtil.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Before API 23 overlay drawing is granted at install, so the answer is true. From API 27 the
     * Settings answer is used as is. For APIs 23 to 26 the isOppoOrRealme brands also use the
     * Settings answer. Other brands double-check a false Settings answer by really adding and
     * removing an overlay view: if the window manager accepts it, the grant is considered present.
     */
    public static boolean canDrawOverlays() {
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            return true;
        } else if (version >= Build.VERSION_CODES.O_MR1) {
            return Settings.canDrawOverlays(LibraryApplication.getAppContext());
        } else {
            if (isOppoOrRealme()) {
                return Settings.canDrawOverlays(LibraryApplication.getAppContext());
            } else {
                if (Settings.canDrawOverlays(LibraryApplication.getAppContext())) {
                    return true;
                }
                try {
                    WindowManager mgr = (WindowManager) LibraryApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
                    // getSystemService can return null; without a window manager the probe cannot
                    // run, so false is returned.
                    if (mgr == null) return false; //getSystemService might return null
                    View viewToAdd = new View(LibraryApplication.getAppContext());
                    // A zero-size, untouchable, unfocusable transparent window.
                    // TYPE_APPLICATION_OVERLAY is used from API 26, where it replaced
                    // TYPE_SYSTEM_ALERT for app overlays; API 23 to 25 use TYPE_SYSTEM_ALERT.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
                    viewToAdd.setLayoutParams(params);
                    // addView throws when overlays are refused; removing the view at once keeps
                    // the probe invisible, and the exception path returns false.
                    mgr.addView(viewToAdd, params);
                    mgr.removeView(viewToAdd);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }

    }

    /**
     * Opens notification-listener access without the hint screen; returns false only when the
     * fallback launch also fails.
     */
    public static boolean requestNotificationListener(final Activity activity, final int requestCode) {
        return openNotificationListenerSettings(activity, requestCode, false, 0);
    }

    /**
     * Same provider query pattern as getVivoBackgroundStartState but against the locked-screen
     * table; 1 is returned on any exception or missing row, and hasAllPermissions treats only 0 as
     * granted.
     */
    public static int getVivoLockScreenState(Context context) {
        int result = 1;
        try {
            String pkgName  = context.getPackageName();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
            String selection = "pkgname = ?";
            String[] selectionArgs = new String[]{pkgName};
            final Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isHuaweiOrHonor() {
        // Matches either brand string after lower-casing both sides.
        return (Build.BRAND.toLowerCase().equals("HUAWEI".toLowerCase())
                || Build.BRAND.toLowerCase().equals("honor".toLowerCase())
        );
    }

    /**
     * Opens a vendor permission manager screen for this package. With isMsgHint, the settings
     * screen and an AC_Msg_Hint screen carrying type as "pos" start together. Without it, an
     * Activity caller uses startActivityForResult with requestCode and any other Context starts a
     * new task. No exception is caught here, so a missing target activity reaches the caller.
     */
    public static void openVivoPermissionPage(Context context, int requestCode, boolean isMsgHint, int type) {
        // Only the listed model strings, with the A-suffixed variant excluded, get the tabbed
        // activity; every other model gets the detail activity with its custom action below.
        if ((Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")) || Build.MODEL.contains("vivo Y53L")) {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity");
            intent.putExtra("packagename", context.getPackageName());
            intent.putExtra("tabId","1");
            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                // A non-Activity context can only start activities with FLAG_ACTIVITY_NEW_TASK;
                // the later addFlags calls set the same bit again.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (isMsgHint) {
                Intent hintIntent = AC_Msg_Hint.createIntent(LibraryApplication.getAppContext());
                hintIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                hintIntent.putExtra("pos", type);
                if (!isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hintIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // startActivities launches in array order, so the hint screen ends up above the
                // settings screen; requestCode is not used on this path, so no result comes back.
                Intent[] intents = new Intent[2];
                intents[0] = intent;
                intents[1] = hintIntent;
                context.startActivities(intents);
            } else {
                if (!isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
        } else {
            Intent intent = new Intent();
            // The detail screen is addressed by both an explicit class and a custom action, and
            // receives the package name in the "packagename" extra.
            intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
            intent.setAction("secure.intent.action.softPermissionDetail");
            intent.putExtra("packagename", context.getPackageName());
            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (isMsgHint) {
                Intent hintIntent = AC_Msg_Hint.createIntent(LibraryApplication.getAppContext());
                hintIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                hintIntent.putExtra("pos", type);
                if (!isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hintIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Intent[] intents = new Intent[2];
                intents[0] = intent;
                intents[1] = hintIntent;
                context.startActivities(intents);
            } else {
                if (!isActivity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    /**
     * Copies file into a per-contact directory, registers the copy in MediaStore, points the
     * system contact's CUSTOM_RINGTONE at it, then saves or updates the app's own contact record.
     * All work after the directory setup runs on a new thread. Only the callback is posted to the
     * UI thread, through a cast of context to Activity.
     */
    public static void setContactRingtone(final Context context, final BN_Contact_Info contact, final File file, final String name, final Callback2 callback) {
        // The MediaStore table is chosen from the source file's path, not from the path of the
        // copy that is actually registered.
        final Uri newUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());//创建字段要插入的新纪录
        // The directory is keyed by contact.getId(), while the system contact update below uses
        // contact.getContactId().
        final String path = PathUtil.getDirPath(LibraryApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator,
                contact.getId() + File.separator + AppConstants.ringFileName);
        String fileName = Integer.toHexString((System.currentTimeMillis() + "").hashCode()) + ".aac";
        final File ringFile = new File(path, fileName);
        FileUtils.preparePath(ringFile.getAbsolutePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PathUtil.prepareFile(ringFile);
                    // A failed copy returns silently: the callback never runs and no dialog is
                    // dismissed, unlike applyRingtone.
                    if (PermissionUtils.copyFile(file.getAbsolutePath(), ringFile.getAbsolutePath()) != 0) {
                        return;
                    }
                    ContentValues newValues = new ContentValues();
                    newValues.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
                    newValues.put(MediaStore.MediaColumns.TITLE, TextUtils.isEmpty(name) ? "已设置" : name);
                    newValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    newValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    // Unlike applyRingtone, the copy is not marked as a notification sound.
                    newValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    newValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                    newValues.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    // Deletes any row for the same path, with the path bound as an argument,
                    // before inserting; result is the number of removed rows and is only logged.
                    int result = context.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringFile.getAbsolutePath()});
                    Logger.log("AGameRing", "result:" + result);
                    Uri uri = context.getContentResolver().insert(newUri, newValues);
                    // The caller's source file is deleted once the copy is registered, so the
                    // original does not survive a successful call.
                    file.delete();
                    //设置联系人铃声
                    //先更新手机联系人铃声
                    ContentValues values = new ContentValues();
                    // uri is the result of insert; the system Contacts row whose _ID equals
                    // contact.getContactId() gets its CUSTOM_RINGTONE set to that Uri's string.
                    values.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, uri.toString());
                    LibraryApplication.getAppContext().getContentResolver().update(
                            ContactsContract.Contacts.CONTENT_URI, values,
                            ContactsContract.Contacts._ID + " = " + contact.getContactId(), null);
                    final ContactInfoImpl instance = ContactInfoImpl.getInstance(QuatenoDatabase.getInstance(LibraryApplication.getAppContext()));
                    // When the app database has no record for this contact id, a new record is
                    // built from the passed contact's fields; otherwise only the sound url, sound
                    // name and display flag are changed and the existing record is updated.
                    instance.getContactById(contact.getContactId(), new IContactImpl.GetOneCallback() {

                        @Override
                        public void onShowLoaded(BN_Contact_Info contactInfo) {
                            if (contactInfo == null) {
                                contactInfo = new BN_Contact_Info();
                                contactInfo.setContactId(contact.getContactId());
                                contactInfo.setSoundName(!TextUtils.isEmpty(name) ? name : "已设置");
                                contactInfo.setSoundUrl(ringFile.getAbsolutePath());
                                contactInfo.setPhone(contact.getPhone());
                                contactInfo.setNote(contact.getNote());
                                contactInfo.setName(contact.getName());
                                contactInfo.setLetter(contact.getLetter());
                                contactInfo.setDisplaySound(true);
                                instance.saveContact(contactInfo, null);
                            } else {
                                contactInfo.setSoundUrl(ringFile.getAbsolutePath());
                                contactInfo.setSoundName(!TextUtils.isEmpty(name) ? name : "已设置");
                                contactInfo.setDisplaySound(true);
                                instance.updateContact(contactInfo, null);
                            }
                            // The analytics event and the UI post run from whatever thread
                            // delivers the database callback.
                            EventUtils.onEvent(context, "exclusive_ring_completed");
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.callback();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Tries the public listener-settings action first. Only ActivityNotFoundException triggers the
     * retry with the explicit Settings component and fragment extra, so any other exception from
     * the first attempt reaches the caller. Returns true and sets the using reason once either
     * launch succeeds, and false when the retry throws.
     */
    public static boolean openNotificationListenerSettings(Context context, final int requestCode, boolean isMsgHint, int type) {
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            if (isMsgHint) {
                Intent hintIntent = AC_Msg_Hint.createIntent(LibraryApplication.getAppContext());
                hintIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                hintIntent.putExtra("pos", type);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hintIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Intent[] intents = new Intent[2];
                intents[0] = intent;
                intents[1] = hintIntent;
                // Both intents start in one call, the hint last so it sits above the settings
                // screen; requestCode has no effect here.
                context.startActivities(intents);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
            setMonUsingReason(true);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName(
                        "com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"
                );
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                if (isMsgHint) {
                    Intent hintIntent = AC_Msg_Hint.createIntent(LibraryApplication.getAppContext());
                    hintIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    hintIntent.putExtra("pos", type);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        hintIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    Intent[] intents = new Intent[2];
                    intents[0] = intent;
                    intents[1] = hintIntent;
                    context.startActivities(intents);
                } else {
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                }
                setMonUsingReason(true);
                return true;
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same as the five-argument setContactRingtone with no completion callback.
     */
    public static void setContactRingtone(final Context context, final BN_Contact_Info contact, final File file, final String name) {
        setContactRingtone(context, contact, file, name, null);
    }

    /**
     * Streams oldPath into newPath in 1 KB chunks, creating or truncating the target, and returns
     * 0 on success or -1 on any exception. A 2500-byte source, for example, is written as 1024,
     * 1024 and 452 bytes. After a failure midway the target can be left partially written.
     */
    public static int copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteRead = 0;
            inStream = new FileInputStream(oldPath); //读入原文件
            fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream; the > 0 test ends the loop on that value.
            while ((byteRead = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteRead);
            }
            // Streams are closed on the success path before returning 0; the finally block closes
            // them again through closeQuietly.
            inStream.close();
            fs.close();
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            closeQuietly(inStream);
            closeQuietly(fs);
        }
    }

    /**
     * Null-tolerant close that swallows every exception, for use in finally blocks where a close
     * failure must not replace the real result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Passes a fixed using-reason text to MonSDK when true and an empty string when false.
     * openNotificationListenerSettings, openWriteSettings and openAppDetailSettings call it with
     * true after launching; no method in this class passes false.
     */
    public static void setMonUsingReason(boolean using) {
        if (using) {
            Logger.log("dj", "mon sdk set usingreason complete");
            MonSDK.setAppUsingReason("正在授权辅助权限");
        } else {
            MonSDK.setAppUsingReason("");
        }
    }

    /**
     * Opens the write-settings screen for this package, which is addressed through a package: data
     * Uri. Uses the same hint, Activity and NEW_TASK dispatch as openNotificationListenerSettings,
     * but with no fallback: any failure is printed, and the using reason is left unset.
     */
    public static void openWriteSettings(Context context, int requestCode, boolean isMsgHint, int type) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + LibraryApplication.getAppContext().getPackageName()));
            if (isMsgHint) {
                Intent hintIntent = AC_Msg_Hint.createIntent(LibraryApplication.getAppContext());
                hintIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                hintIntent.putExtra("pos", type);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hintIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                Intent[] intents = new Intent[2];
                intents[0] = intent;
                intents[1] = hintIntent;
                context.startActivities(intents);
            } else {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
            setMonUsingReason(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小米的后台弹出界面权限
     */
    public static boolean checkBgStartOp(Context context) {
        // Calls the three-argument checkOpNoThrow through reflection with a fixed op code, this
        // process's uid and the package name, and returns true only for MODE_ALLOWED. A missing
        // method, a cast failure or any other exception gives false, as does any release below API
        // 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> cls = ops.getClass();
                Class<?>[] args = new Class[3];
                args[0] = Integer.TYPE;
                args[1] = Integer.TYPE;
                args[2] = String.class;
                Method checkOp = cls.getMethod("checkOpNoThrow", args);
                Object[] args2 = new Object[3];
                args2[0] = Integer.valueOf(10020);
                args2[1] = Integer.valueOf(Process.myUid());
                args2[2] = context.getPackageName();
                int result = ((Integer) checkOp.invoke(ops, args2)).intValue();
                if (result == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e2) {
                Log.e("TAG", "not support");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 小米的锁屏弹出界面权限
     */
    public static boolean checkShowOnLockOp(Context context) {
        // Same reflective app-op check as checkBgStartOp but with a different fixed op code;
        // hasAllPermissions requires both to be allowed above the version limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> cls = ops.getClass();
                Class<?>[] args = new Class[3];
                args[0] = Integer.TYPE;
                args[1] = Integer.TYPE;
                args[2] = String.class;
                Method checkOp = cls.getMethod("checkOpNoThrow", args);
                Object[] args2 = new Object[3];
                args2[0] = Integer.valueOf(10021);
                args2[1] = Integer.valueOf(Process.myUid());
                args2[2] = context.getPackageName();
                int result = ((Integer) checkOp.invoke(ops, args2)).intValue();
                if (result == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e2) {
                Log.e("TAG", "not support");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取build.prop的属性值，判断是哪个版本
     */
    public static String getSystemProperty(String propName) {
        // Reads a build property through the static SystemProperties.get(String) method found by
        // reflection; returns null when the class or method cannot be reached or the call throws.
        String line;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // get is static, so the first argument passed to invoke is ignored as a receiver.
            line = (String) get.invoke(clz, propName);
        } catch (Exception ex) {
            ex.printStackTrace();
            line = null;
        }
        return line;
    }

    public static boolean isIntentResolvable(Context context, String action) {
        // True when at least one activity resolves the bare action, with no data, type or extras
        // attached.
        Intent intent = new Intent(action);
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        return component != null;
    }

    public static void openAppDetailSettings(final Activity activity, int requestCode) {
        // Builds the app-details screen intent: the standard action with a package: Uri from API
        // 9, or the legacy InstalledAppDetails component with its package-name extra on API 8 and
        // below. The result comes back under requestCode, and the using reason is then set.
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", LibraryApplication.getAppContext().getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", LibraryApplication.getAppContext().getPackageName());
        }
        activity.startActivityForResult(intent, requestCode);
        setMonUsingReason(true);
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        // Compares each running service's class name to className exactly and stops at the first
        // match; an empty list means false. From API 26 the platform returns only the caller's own
        // services, so only this app's services can match there.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static long getAppInstallTime() {
        // firstInstallTime is in milliseconds since the epoch; 0 is returned when the package
        // lookup throws.
        long installTime = 0;
        try {
            PackageManager pm = LibraryApplication.getAppContext().getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(LibraryApplication.getAppContext().getPackageName(), 0);

            installTime = pi.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installTime;
    }

    /**
     * Same as the four-argument openVivoPermissionPage without the hint screen.
     */
    public static void openVivoPermissionPage(Context context, int requestCode) {
        openVivoPermissionPage(context, requestCode, false, 0);
    }

    /**
     * Maps a playback position onto the file's own duration and extracts the closest frame. The
     * metadata duration in ms is multiplied by 1000 to get microseconds, then scaled by position
     * over mediaPlayer.getDuration(). For example, metadata of 10000 ms gives 10,000,000 µs; at
     * position 2500 of a 10000 ms player, pos = 10,000,000 × 2500 / 10000 = 2,500,000 µs.
     */
    public static Bitmap getVideoFrameAt(String path, MediaPlayer mediaPlayer, int position) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mediaMetadataRetriever.setDataSource(path);
            // A missing duration value makes parseLong throw, which the RuntimeException catch
            // handles, and null is returned.
            long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            long pos = 0;
            try {
                // Multiplying before dividing keeps precision in the long arithmetic; a player
                // duration of 0 throws ArithmeticException, which is caught here, so pos stays 0.
                pos = duration * position / mediaPlayer.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A position of 0, whether computed or left by a failure, returns null instead of
            // extracting the first frame.
            if (pos > 0) {
                bitmap = mediaMetadataRetriever.getFrameAtTime(pos, MediaMetadataRetriever.OPTION_CLOSEST);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Loads className from another installed package's code through a package context with code
     * included; any failure, such as the package being absent or the class missing, gives false.
     */
    @SuppressLint("WrongConstant")
    public static boolean isClassInPackage(Context context, String pkgName, String className) {
        try {
            Context pkgContext = context.createPackageContext(pkgName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> loadedClass = pkgContext.getClassLoader().loadClass(className);
            //context is valid and class found in APK
            return loadedClass != null;
        } catch (Exception e) {
            //error package not found or class not present in APK
            return false;
        }
    }

    /**
     * Returns an intent for accessibility settings with NEW_TASK, NO_ANIMATION,
     * EXCLUDE_FROM_RECENTS and CLEAR_TOP. When isXiaomi is true and the release allows it, the
     * intent targets the Settings main activity with fragment extras. Those extras ask Settings to
     * open the toggle page of this app's MyAccessibilityService directly. In every other case it
     * carries the generic accessibility-settings action.
     */
    @SuppressLint("WrongConstant")
    public static Intent buildAccessibilitySettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isXiaomi()) {
            // Above API 19 the class probe is skipped by short-circuit; at or below 19 the probe
            // runs, but only exactly API 19 combined with a present fragment class takes this
            // branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || (isClassInPackage(LibraryApplication.getAppContext(), "com.android.settings", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment") && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)) {
                intent.setAction(Intent.ACTION_MAIN);
                String packageName = LibraryApplication.getAppContext().getPackageName();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
                intent.putExtra(":android:show_fragment_short_title", 0);
                intent.putExtra(":android:show_fragment_args", 0);
                intent.putExtra(":android:show_fragment_title", 0);
                intent.putExtra(":android:no_headers", true);
                intent.putExtra("setting:ui_options", 1);
                Bundle args = new Bundle();
                args.putString("summary", LibraryApplication.getAppContext().getString(R.string.accessbility_desc));
                args.putString("title", LibraryApplication.getAppContext().getString(com.qq.e.R.string.app_name));
                // The preference key is the package/class form of the service component, matching
                // the component_name argument below.
                args.putString("preference_key", packageName + "/" + MyAccessibilityService.class.getName());
                args.putParcelable("component_name", new ComponentName(packageName, MyAccessibilityService.class.getName()));
                args.putBoolean("checked", false);
                intent.putExtra(":android:show_fragment", "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
                // This Bundle replaces the integer 0 stored earlier under the same fragment-args
                // key.
                intent.putExtra(":android:show_fragment_args", args);
            } else {
                intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            }
        } else {
            intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        }
        return intent;
    }

    /**
     * 获取设备所有本地视频
     */
    public static List<BN_LocalVideo> listLocalVideos(Context context) {
        // Reads every external video row with MEDIA_VIDEO_PROJECTION and, for each, runs a second
        // query for thumbnail rows with the same id. When several thumbnail rows exist, the fields
        // of the last row read are kept. A null or empty cursor yields an empty list, not null.
        List<BN_LocalVideo> localVideoList = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MEDIA_VIDEO_PROJECTION, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                BN_LocalVideo localVideo = new BN_LocalVideo();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM));
                String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                String description = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION));
                int isPrivate = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.IS_PRIVATE));
                String tags = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TAGS));
                String category = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.CATEGORY));
                double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
                double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));
                int dateTaken = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                int miniThumbMagic = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.MINI_THUMB_MAGIC));
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucketDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                int bookmark = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.BOOKMARK));
                // One thumbnail query per video, so the cost grows with the number of videos; the
                // int id is concatenated into the selection text.
                Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        THUMBNAIL_PROJECTION, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    do {
                        String thumbnailData = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        int kind = thumbCursor.getInt(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.KIND));
                        long width = thumbCursor.getLong(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.WIDTH));
                        long height = thumbCursor.getLong(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.HEIGHT));
                        localVideo.thumbnailData = thumbnailData;
                        localVideo.kind = kind;
                        localVideo.width = width;
                        localVideo.height = height;
                    } while (thumbCursor.moveToNext());
                }
                // The thumbnail cursor is closed on every iteration, whether or not it had rows.
                if (thumbCursor != null) {
                    thumbCursor.close();
                }
                localVideo.id = id;
                localVideo.data = data;
                localVideo.size = size;
                localVideo.displayName = displayName;
                localVideo.title = title;
                localVideo.mimeType = mimeType;
                localVideo.duration = duration;
                localVideo.artist = artist;
                localVideo.album = album;
                localVideo.resolution = resolution;
                localVideo.description = description;
                localVideo.isPrivate = isPrivate;
                localVideo.tags = tags;
                localVideo.category = category;
                localVideo.latitude = latitude;
                localVideo.longitude = longitude;
                localVideo.dateTaken = dateTaken;
                localVideo.miniThumbMagic = miniThumbMagic;
                localVideo.bucketId = bucketId;
                localVideo.bucketDisplayName = bucketDisplayName;
                localVideo.bookmark = bookmark;
                localVideoList.add(localVideo);
            } while (cursor.moveToNext());
        }
        // The outer cursor is closed only after the loop, which covers both the empty and the
        // filled cases.
        if (cursor != null) {
            cursor.close();
        }
        return localVideoList;
    }

    /**
     * Takes a representative frame with getFrameAtTime() and saves it through BitmapUtils under
     * the decimal form of videoPath.hashCode(). The same path therefore always maps to the same
     * name, and a second call overwrites or reuses it. Returns null when the data source fails or
     * no frame could be taken.
     */
    public static String getVideoThumbnailPath(String videoPath) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // release runs in finally, so the retriever is freed even when setDataSource or
                // frame extraction threw.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (frame != null) {
            return BitmapUtils.saveBitmap(frame, String.valueOf(videoPath.hashCode()));
        }
        return null;
    }

    /**
     * Returns a fixed view resource-name string in package:id/name form for the permission
     * controller's title; no Resources lookup is made and no int id is produced.
     */
    public static String getPermissionTitleResId() {
        return "com.android.permissioncontroller:id/title";
    }

}
