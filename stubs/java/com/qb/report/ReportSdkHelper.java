package com.qb.report;

/**
 * Stands in for the QB report SDK's helper (com.qb.report.ReportSdkHelper, not served by any
 * registry): user properties that go with the events ReportSdk keeps.
 */
public class ReportSdkHelper {
    public static void setUserProperty(String key, String value) {
        synchronized (ReportSdk.userProperties) {
            ReportSdk.userProperties.put(key, value);
        }
    }
}
