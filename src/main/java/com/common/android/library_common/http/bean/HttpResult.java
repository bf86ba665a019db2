/*
 * Holds a parsed server reply. It has no setters, so Gson fills its private fields by reflection
 * when JsonConverterFactory reads a response.
 */
package com.common.android.library_common.http.bean;

/**
 * 服务器返回的统一格式：code为1表示成功，data为结果
 */
public class HttpResult<T>
{
    private int code;
    private String message;
    private T data;

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public T getData()
    {
        return data;
    }
}
