/*
 * Shows a translucent activity whose only visible content is a SIM-card picker dialog, used to
 * dial the number passed in the "phoneNumber" extra. onCreate calls initViews. That method
 * inflates the dialog view and wires its list and cancel button. It then checks the phone
 * permissions and the overlay permission before showing the dialog. When either permission is
 * missing it is requested, and its callback (onPermissionsGranted or onActivityResult) calls
 * showCallCardDialog again. Picking a card dials through CallController and dismisses the dialog,
 * and dismissal cancels notification 0 and finishes the activity, so the activity lasts only as
 * long as the dialog.
 */
package com.quateno.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.android.library_common.app.LibraryApplication;
import com.common.android.library_common.util.DialogBuilder;
import com.common.android.library_common.util_common.view.MyListView;
import com.common.android.library_custom_dialog.CustomDialog;
import com.quateno.activity.home.adapter.PhoneCardAdapter;
import com.quateno.project.R;
import com.quateno.service.CallController;
import com.quateno.utils.PermissionUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AC_TranslucentSimCard extends Activity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code handed to EasyPermissions; onPermissionsGranted compares against it so that
     * only the phone-permission request leads to the dialog.
     */
    private static final int REQUEST_CODE_PHONE_PERMISSION = 0x3231;
    /**
     * Request code for the overlay settings screen started in initViews; onActivityResult matches
     * it before checking the permission again.
     */
    public static final int REQUEST_CODE_OVERLAY = 8000;//显示悬浮窗口权限


    /**
     * Inflated once in initViews and reused by every dialog built in showCallCardDialog, so the
     * list and cancel listeners set there stay attached.
     */
    protected View dialogView;
    CustomDialog cardDialog;//卡槽dialog
    CallController callController;
    PhoneCardAdapter cardAdapter;

    protected String phoneNumber;
    /**
     * Filled in initViews by SDK level; onPermissionsGranted checks the whole array again, so a
     * partial grant does not show the dialog.
     */
    String[] permissions;

    /**
     * 生成该页面所需的参数
     */
    public static Bundle newArguments(String phoneNumber) {
        // initViews reads the same "phoneNumber" key from the intent extras, so the key here and
        // the key there must stay equal.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        return bundle;
    }

    /**
     * Reloads the adapter with the current phone cards, closes any dialog still showing and builds
     * a new one around the shared dialogView; an exception is only printed, leaving no dialog on
     * screen while the activity stays open.
     */
    private void showCallCardDialog() {
        cardAdapter.setData(CallController.getPhoneCards(AC_TranslucentSimCard.this));
        if (cardDialog != null && cardDialog.isShowing()) {
            cardDialog.dismiss();
        }
        try {
            cardDialog = DialogBuilder.with(this).createDialog(null, null, null, null, null, dialogView, null, null);
            // The listener cancels notification id 0 and finishes the activity, so closing the
            // picker by either a card or cancel also ends this activity.
            cardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(0);
                    }
                    finish();
                }
            });
            // From Android O on, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY;
            // older releases use TYPE_SYSTEM_ALERT, and both need the overlay permission checked
            // before this method runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cardDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                cardDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            cardDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay settings result is handled; if the user comes back without granting it,
        // no dialog appears and the activity remains open.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            if (PermissionUtils.canDrawOverlays()) {
                showCallCardDialog();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content is added; this activity never sets a
        // content view of its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initViews() {
        Intent intent = getIntent();
        // When there is no intent, phoneNumber stays null and that null is what dialNumber later
        // receives.
        if (null != intent) {
            phoneNumber = intent.getStringExtra("phoneNumber");
        }
        callController = CallController.getInstance();
        try {
            dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_call_card, null);
            MyListView lvCards = dialogView.findViewById(R.id.lv_cards);
            TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
            cardAdapter = new PhoneCardAdapter(AC_TranslucentSimCard.this);
            lvCards.setAdapter(cardAdapter);

            lvCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position is passed as the card index, so the adapter order must
                    // match the list that CallController.getPhoneCards returned.
                    callController.dialNumber(AC_TranslucentSimCard.this, position, phoneNumber);
                    cardDialog.dismiss();
                }
            });

            // READ_PHONE_NUMBERS exists only from API 26, so it is requested only on O and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE};
            } else {
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
            }

            // Order of checks: phone permissions first, then the overlay permission, and only then
            // the dialog.
            if (EasyPermissions.hasPermissions(this, permissions)) {
                if (PermissionUtils.canDrawOverlays()) {
                    showCallCardDialog();
                } else {
                    Intent mIntent = new Intent();
                    mIntent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    // The package URI opens the overlay settings page directly at this app's own
                    // entry.
                    mIntent.setData(Uri.parse("package:" + LibraryApplication.getAppContext().getPackageName()));
                    startActivityForResult(mIntent, REQUEST_CODE_OVERLAY);
                }
            } else {
                // The user's answer comes back through onRequestPermissionsResult, which forwards
                // it to onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(this, getString(R.string.phone_permission_hint), REQUEST_CODE_PHONE_PERMISSION, permissions);
            }

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardDialog.dismiss();
                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_CODE_PHONE_PERMISSION) {
            // Checks the full permissions array rather than perms, which may list only the
            // permissions granted in this round.
            if (EasyPermissions.hasPermissions(this, permissions)) {
                showCallCardDialog();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A dialog leading to the app's settings appears only when some permission is permanently
        // denied; any other denial leaves the activity with no dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("\u63d0\u793a").setRationale("\u6b64\u529f\u80fd\u9700\u8981\u8bbf\u95ee\u7535\u8bdd\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u662f\u5426\u6253\u5f00\u8bbe\u7f6e").setPositiveButton("\u662f").setNegativeButton("\u5426").build().show();
        }
    }

}
