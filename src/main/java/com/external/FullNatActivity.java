package com.external;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alive.keepalive.R;

@Keep
public class FullNatActivity extends FragmentActivity {

    public static final String TAG = FullNatActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_nat);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View close = findViewById(R.id.close_full);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // showFullNativeAd always returns false here, and the result is not used.
        showFullNativeAd(this, findViewById(R.id.entry));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Empty on purpose: back does nothing, so only the close view or a call to finish() closes
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Always returns false and never touches the container.
     */
    public static boolean showFullNativeAd(@NonNull Activity ctx, @NonNull ViewGroup container) {
        return false;
    }

    public static void loadFullNativeAd(@NonNull Activity activity) {
    }

    /**
     * Always returns false and starts nothing.
     */
    public static boolean startIfValid(Context context) {
        return false;
    }
}
