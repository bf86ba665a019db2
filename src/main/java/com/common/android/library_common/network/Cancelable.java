/*
 * Callback that LoadingDialogUtil runs when its loading dialog is cancelled.
 */
package com.common.android.library_common.network;

public interface Cancelable
{
    void cancel();
}
