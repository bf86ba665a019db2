/*
 * Unchecked, so request code can throw it without declaring it, and the message is its only
 * payload.
 */
package com.common.android.library_common.http.exception;

/**
 * 服务器返回的错误，message为BN_Exception的JSON
 */
public class HttpTimeException extends RuntimeException
{
    public HttpTimeException(String message)
    {
        super(message);
    }
}
