// Stand-in for the Kuaishou content SDK (com.kwad.sdk.api.KsContentPage), which no registry
// serves: the short-video content page, handed out as a Fragment that shows one placeholder.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    final KsScene scene;

    KsContentPage(KsScene scene) {
        this.scene = scene;
    }

    public Fragment getFragment() {
        return new PageFragment();
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = Placeholder.solid(inflater.getContext());
            view.setText("快手视频");
            return view;
        }
    }
}
