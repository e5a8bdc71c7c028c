/*
 * Gson-mapped update block of the ready result: a minimum version string, an enforce flag, a
 * category name, a message and a url, all readable only through getters.
 */
package com.cyvotor.pablo.api.common;

import com.google.gson.annotations.SerializedName;

public class ReadyUpdate {
    @SerializedName("minimumVersion")
    private String minimumVersion;

    @SerializedName("enforce")
    private boolean enforce;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("message")
    private String message;

    @SerializedName("url")
    private String url;

    @Override
    public String toString() {
        // categoryName is printed under the label title, so log output does not match the field or
        // the JSON key.
        return "CommonReadyUpdate(minimumVersion=" + this.getMinimumVersion() + ", enforce=" + this.isEnforce() + ", title=" + this.getCategoryName() + ", message=" + this.getMessage() + ", url=" + this.getUrl() + ")";
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public boolean isEnforce() {
        return enforce;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

}
