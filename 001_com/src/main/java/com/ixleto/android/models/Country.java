package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country of the app's country list (res/raw/countrieslist.json and the countries endpoint): name,
 * ISO code and phone dialling code.
 */
public class Country {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("phoneCode")
    @Expose
    private String phoneCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    /**
     * The name, as shown by the plain list adapters of the country pickers.
     */
    @Override
    public String toString() {
        return name;
    }
}
