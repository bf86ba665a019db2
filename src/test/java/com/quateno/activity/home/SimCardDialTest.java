/*
 * Robolectric test that takes AC_TranslucentSimCard from launch to an outgoing call. Two phone
 * accounts are registered with the shadow TelecomManager. The page's permission request is
 * answered with grants, and the SIM chooser dialog's rows are checked. A click on the second row
 * must then produce an ACTION_CALL intent bound to that account. The main looper is idled after
 * the grant and after the click, so queued UI work runs before the assertions.
 */
package com.quateno.activity.home;

import org.junit.Before;
import com.quateno.ttldx.Screens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dialling with a SIM choice: the phone permissions are asked for, the SIMs are listed, and the
 * call goes out on the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCardDialTest {
    /** the click guards keep an earlier test's state (see Screens.freshClickGuard) */
    @Before
    public void freshClicks() throws Exception {
        Screens.freshClickGuard();
    }


    @Test
    public void callGoesOutOnTheChosenSim() {
        Application app = RuntimeEnvironment.getApplication();
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccountHandle[] sims = new PhoneAccountHandle[2];
        for (int i = 0; i < 2; i++) {
            sims[i] = new PhoneAccountHandle(new ComponentName("com.android.phone", "TelephonyConnectionService"), "sim" + i);
            telecom.registerPhoneAccount(PhoneAccount.builder(sims[i], "SIM" + (i + 1))
                    .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
            shadowOf(telecom).setLine1Number(sims[i], "1390000000" + (i + 1));
        }

        Intent intent = new Intent(app, AC_TranslucentSimCard.class).putExtras(AC_TranslucentSimCard.newArguments("10010"));
        AC_TranslucentSimCard page = Robolectric.buildActivity(AC_TranslucentSimCard.class, intent).setup().get();
        // The page asks for permissions on its own during setup(), so the shadow holds the request
        // without any click.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Only the last permission in the request is checked. Any others asked in the same request
        // are granted below but not asserted.
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[asked.requestedPermissions.length - 1]);

        // Both steps are needed: the shadow grant makes later permission checks report granted,
        // and onRequestPermissionsResult delivers the answer to the page's callback.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // One PERMISSION_GRANTED for every requested entry, so the result array matches the
        // permission array in length.
        int[] granted = new int[asked.requestedPermissions.length];
        for (int i = 0; i < granted.length; i++) {
            granted[i] = PackageManager.PERMISSION_GRANTED;
        }
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.lv_cards);
        assertEquals(2, cards.getAdapter().getCount());
        // The row's tv_name shows the account's line number, not its "SIM2" label.
        TextView second = cards.getAdapter().getView(1, null, cards).findViewById(R.id.tv_name);
        assertEquals("13900000002", second.getText().toString());

        // Position 1 with a null view selects the second registered account, sims[1].
        cards.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10010", call.getDataString());
        // PhoneAccountHandle equality compares component and id, so this proves the call uses the
        // handle built for index 1.
        assertEquals(sims[1], call.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
        // The page closes itself once the call is started.
        assertTrue(page.isFinishing());
    }
}
