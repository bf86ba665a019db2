/*
 * Base fragment that gives each newly created view its own presenter. onCreateView builds the
 * view, makes the presenter through createPresenter and attaches this fragment to it, and
 * onDestroyView detaches it again.
 */
package com.common.android.library_common.fragment.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.fragment.FG_BtCommonBase;

public abstract class FG_PresenterBase<V, T extends MvpPresenter<V>> extends FG_BtCommonBase {

    protected T presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        presenter = createPresenter();
        // The cast is unchecked, so a subclass must itself implement V.
        presenter.attachView((V) this);
        return view;
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }
}
