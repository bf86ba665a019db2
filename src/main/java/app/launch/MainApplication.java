/*
 * Application subclass that publishes itself through a static instance and holds process-wide
 * state: a paused flag and a contact chosen before picking a video.
 */
package app.launch;

import com.common.android.library_common.app.LibraryApplication;
import com.quateno.bean.BN_Contact_Info;

/**
 * 应用入口的基类
 */
public class MainApplication extends LibraryApplication
{
    private static MainApplication instance;
    /** 应用是否处于暂停（后台）状态，由H5跳转登录页时清除 */
    private boolean paused;
    /** 从联系人页去选视频时，要设置来电秀的联系人 */
    private BN_Contact_Info contactInfo;

    public static MainApplication getInstance()
    {
        return instance;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    @Override
    public void onCreate()
    {
        // Assigned before super.onCreate(), so code the base class runs during onCreate already
        // gets a non-null getInstance(). Before onCreate runs, getInstance() returns null.
        instance = this;
        super.onCreate();
    }

    public BN_Contact_Info getContactInfo()
    {
        return contactInfo;
    }

    public void setContactInfo(BN_Contact_Info contactInfo)
    {
        this.contactInfo = contactInfo;
    }
}
