/*
 * Pairs an integer error code with a text description for a failed request. Both values are set
 * once by the constructor and there are no setters, so an instance keeps its values wherever it is
 * passed.
 */
package com.common.android.library_common.http.bean;

/**
 * 请求失败的错误码与描述
 */
public class BN_Exception
{
    private int errorCode;
    private String errorDesc;

    public BN_Exception(int errorCode, String errorDesc)
    {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorDesc()
    {
        return errorDesc;
    }
}
