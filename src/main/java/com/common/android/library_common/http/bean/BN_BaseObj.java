/*
 * Holds a single server message string, set and read through a plain getter and setter.
 */
package com.common.android.library_common.http.bean;

public class BN_BaseObj
{
    private String message;

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
