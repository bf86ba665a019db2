/*
 * Holds one untyped result value, exposed read-only through getResult.
 */
package com.common.android.library_common.app;

public class ApiResponse
{
    private Object result;

    public Object getResult()
    {
        return result;
    }
}
