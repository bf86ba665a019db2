/*
 * Base Rx subscriber for API calls that turns results and failures into callbacks. onNext may
 * store the result in Hawk under cacheKey; onResult then calls onSuccess and closes the loading
 * dialog. onError maps any failure to a BN_Exception: code 1001 with no network, the JSON carried
 * by an HttpTimeException from RetrofitFactory.takeUntilEvent, or 1002 otherwise. It passes that
 * exception to onFailure and onError(BN_Exception) and posts ET_TokenLogic events for token error
 * codes. cancel lets the subscription be dropped early.
 */
package com.common.android.library_common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.common.android.library_common.R;
import com.common.android.library_common.util.LoadingDialogUtil;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.http.exception.HttpTimeException;
import com.google.gson.Gson;

import com.common.android.library_common.app.LibraryApplication;

public abstract class ResultSubscriber<T> extends rx.Subscriber<T> implements Cancelable
{
    private Context context;
    private String cacheKey;
    /**
     * Results are cached only when this is true and cacheKey is non-empty.
     */
    private boolean cacheEnabled;

    /**
     * Governs whether showLoadingDialog shows anything and whether onResult dismisses the dialog.
     */
    private boolean showLoading = false;

    /**
     * 失败回调；调用方按习惯覆盖onFailure或onError(BN_Exception)之一
     */
    protected void onApiError(BN_Exception e)
    {
        onFailure(e);
        onError(e);
    }

    protected void onFailure(BN_Exception e)
    {
    }

    protected void onError(BN_Exception e)
    {
    }

    protected abstract void onSuccess(T t);

    public ResultSubscriber(Context context)
    {
        this.context = context;
    }

    @Override
    public void cancel()
    {
        // Checking first makes repeated cancel calls harmless.
        if (!isUnsubscribed())
        {
            unsubscribe();
        }
    }

    protected void onResult(T t)
    {
        onSuccess(t);
        if (showLoading) LoadingDialogUtil.dismiss();
    }

    public String getCacheKey()
    {
        return cacheKey;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        try
        {
            // A null context skips everything, including closing the loading dialog.
            if (context == null) return;
            BN_Exception error = null;
            // The network check comes first, so without a connection every failure, whatever its
            // type, becomes code 1001.
            if (!isNetworkAvailable(LibraryApplication.getAppContext()))
            {
                ToastUtil.show(LibraryApplication.getAppContext(), R.string.no_network);
                error = new BN_Exception(1001, "");
                onApiError(error);
            }
            else
            {
                if (e instanceof HttpTimeException)
                {
                    // The message is the JSON of a BN_Exception built by takeUntilEvent, so the
                    // server's code and message come back here.
                    error = new Gson().fromJson(e.getMessage(), BN_Exception.class);
                    onApiError(error);
                }
                else
                {
                    error = new BN_Exception(1002, "");
                    onApiError(error);
                }
            }
            if (error != null)
            {
                // The codes 1001 and 1002 set above match neither branch; only codes parsed from a
                // server error can reach these events.
                if (error.getErrorCode() == 1005 || error.getErrorCode() == -2)
                {
                    //token过期或不合规
                    ToastUtil.show(LibraryApplication.getAppContext(), error.getErrorDesc());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_INVALIDE));
                }
                else if (error.getErrorCode() == 17031702)
                {
                    //token缺失
                    ToastUtil.show(LibraryApplication.getAppContext(), error.getErrorDesc());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ET_TokenLogic(ET_TokenLogic.TASKID_TOKEN_LESS));
                }
            }
            // The dialog is dismissed here whether or not showLoading was set.
            e.printStackTrace();
            LoadingDialogUtil.dismiss();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onNext(T result)
    {
        try
        {
            // Caching runs before the context check, so a result is stored even when no callback
            // follows.
            if (cacheEnabled && !TextUtils.isEmpty(cacheKey))
            {
                com.orhanobut.hawk.Hawk.put(cacheKey, result);
            }
            // Without a context, onSuccess is skipped and only the dialog is closed.
            if (context == null)
            {
                LoadingDialogUtil.dismiss();
                return;
            }
            onResult(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(Context context)
    {
        if (showLoading)
        {
            LoadingDialogUtil.show(context, "", this);
        }
    }

    public ResultSubscriber(Context context, boolean showLoading)
    {
        this.context = context;
        this.showLoading = showLoading;
    }

    /**
     * Same connectivity test as ApiClient.isNetworkAvailable: false when there is no active
     * network, otherwise whether the active one is available.
     */
    public static Boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
        if (nwInfo == null)
        {
            return false;
        }
        else
        {
            return nwInfo.isAvailable();
        }
    }

    public ResultSubscriber(Context context, String cacheKey, boolean cacheEnabled)
    {
        this.context = context;
        this.cacheKey = cacheKey;
        this.cacheEnabled = cacheEnabled;
    }

    public ResultSubscriber(Context context, String cacheKey, boolean cacheEnabled, boolean showLoading)
    {
        this.context = context;
        this.cacheKey = cacheKey;
        this.cacheEnabled = cacheEnabled;
        this.showLoading = showLoading;
    }

}
