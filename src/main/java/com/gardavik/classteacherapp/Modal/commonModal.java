/*
 * Wraps a server reply as a "response" status string plus an optional "list" string, both read by
 * Gson from those JSON keys.
 */
package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

public class commonModal {

    public String getList() {
        return list;
    }

    @SerializedName("response")
    String response;

    @SerializedName("list")
    String list;

    public commonModal(String response, String list) {
        this.response = response;
        this.list = list;
    }

    /**
     * With this constructor list stays null, so getList returns null.
     */
    public commonModal(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
