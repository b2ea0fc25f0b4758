/*
 * Forms a tree: each list may hold child PhoneList entries as well as its own Phone entries, so a
 * reader walks phoneLists recursively and reads phones at each level.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The support phone lists: a named list holding named sub-lists (Reservations, Customer Care, ...) of
 * phones.
 */
public class PhoneList implements Serializable {
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Starts empty, so a node whose JSON lacks PhoneLists or Phones still returns an empty list
     * from the getters.
     */
    @SerializedName("PhoneLists")
    @Expose
    private List<PhoneList> phoneLists = new ArrayList<>();
    @SerializedName("Phones")
    @Expose
    private List<Phone> phones = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<PhoneList> getPhoneLists() {
        return phoneLists;
    }

    public void setPhoneLists(List<PhoneList> phoneLists) {
        this.phoneLists = phoneLists;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }
}
