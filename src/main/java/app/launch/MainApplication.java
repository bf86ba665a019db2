package app.launch;

import com.common.android.library_common.app.LibraryApplication;

/**
 * 应用入口的基类
 */
public class MainApplication extends LibraryApplication
{
    private static MainApplication instance;

    public static MainApplication getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate()
    {
        instance = this;
        super.onCreate();
    }
}
