/*
 * Holds one offer reply as Gson maps it. The SerializedName on each field gives its JSON key, so
 * Java names may differ from the keys. In these files, AppSizer reads result, and MarketingDialog
 * reads message, hindiMessage and webUrl.
 */
package com.zenrono.mblibrary.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    /**
     * Expose matters only to a Gson built with excludeFieldsWithoutExposeAnnotation; AppSizer uses
     * a plain Gson, which maps every field regardless.
     */
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("hindiMessage")
    @Expose
    private String hindiMessage;
    @SerializedName("webUrl")
    @Expose
    private String webUrl;
    /**
     * The JSON key package is a Java keyword and cannot name a field, so SerializedName maps it
     * onto _package.
     */
    @SerializedName("package")
    @Expose
    private String _package;
    /**
     * The value is kept as a string, and Gson turns a JSON boolean true into the text "true", so
     * AppSizer's check passes either way.
     */
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("networkType")
    @Expose
    private String networkType;
    @SerializedName("destroyType")
    @Expose
    private String destroyType;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHindiMessage() {
        return hindiMessage;
    }

    public void setHindiMessage(String hindiMessage) {
        this.hindiMessage = hindiMessage;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPackage() {
        return _package;
    }

    public void setPackage(String _package) {
        this._package = _package;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getDestroyType() {
        return destroyType;
    }

    public void setDestroyType(String destroyType) {
        this.destroyType = destroyType;
    }

}
