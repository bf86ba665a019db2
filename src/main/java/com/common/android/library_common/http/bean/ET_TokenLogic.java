/*
 * Event object for network and token problems: taskId picks one of the three TASKID constants, and
 * errorDesc can optionally carry text for it.
 */
package com.common.android.library_common.http.bean;

/**
 * 网络与token状态事件
 */
public class ET_TokenLogic
{
    public static final int TASKID_NETWORK_INVALIDE = 1;
    public static final int TASKID_TOKEN_INVALIDE = 2;
    public static final int TASKID_TOKEN_LESS = 3;

    public int taskId;
    /**
     * Stays null unless setErrorDesc is called, so readers must handle a missing description.
     */
    private String errorDesc;

    public ET_TokenLogic(int taskId)
    {
        this.taskId = taskId;
    }

    public String getErrorDesc()
    {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc)
    {
        this.errorDesc = errorDesc;
    }
}
