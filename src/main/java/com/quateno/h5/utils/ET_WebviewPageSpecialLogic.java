/*
 * Event posted on EventBus from DroidGap with a task code: 100 load finished, 101 title received,
 * 102 main-page load error, 103 close recharge.
 */
package com.quateno.h5.utils;

/**
 * H5页面的事件；taskId也可以是页面类型(pageType)
 */
public class ET_WebviewPageSpecialLogic {
    public static final int TASKID_WEBVIEW_LOAD_FINISH = 100;
    public static final int TASKID_WEBVIEW_GET_PAGE_TITLE = 101;
    public static final int TASKID_LOADING_WEBVIEWPAGE_ERROE = 102;
    public static final int TASKID_WEBVIEW_CLOSE_RECHARGE = 103;

    public int taskId;
    /**
     * Set only by the two-argument constructor and null otherwise; DroidGap fills it from
     * onReceivedTitle.
     */
    private String title;

    public ET_WebviewPageSpecialLogic(int taskId) {
        this.taskId = taskId;
    }

    public ET_WebviewPageSpecialLogic(int taskId, String title) {
        this.taskId = taskId;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
