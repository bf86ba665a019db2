package net.app;

import android.app.Application;

/**
 * 应用的基类，app为当前应用
 */
public class Analytics extends Application
{
    public static Analytics app;

    @Override
    public void onCreate()
    {
        super.onCreate();
        app = this;
    }
}
