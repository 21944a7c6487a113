/*
 * Holds a single text block read by Gson from the "p_content" JSON key.
 */
package com.gardavik.classteacherapp.Modal;

import com.google.gson.annotations.SerializedName;

public class PrivacyModal {

    public String getP_content() {
        return p_content;
    }

    @SerializedName("p_content")
    String p_content;

    public PrivacyModal(String p_content) {
        this.p_content = p_content;
    }
}
