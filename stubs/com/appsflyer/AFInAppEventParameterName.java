// Stand-in for the AppsFlyer SDK (not served): AFInAppEventParameterName.
package com.appsflyer;

public interface AFInAppEventParameterName {
    String REVENUE = "af_revenue";
    String CURRENCY = "af_currency";
    String CONTENT_ID = "af_content_id";
    String CONTENT_TYPE = "af_content_type";
    String RECEIPT_ID = "af_receipt_id";
}
