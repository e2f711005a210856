/*
 * A name and telephone pair with a sortKey and id, built only through its four-argument
 * constructor.
 */
package com.hw.ov.bean;

import com.google.gson.annotations.Expose;

public class ContactsData {
    @Expose
    private String name;
    @Expose
    private String telephone;

    private String sortKey;
    private int id;

    public ContactsData(String name, String telephone, String sortKey, int id) {
        this.name = name;
        this.telephone = telephone;
        this.sortKey = sortKey;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getTelephone() {
        return telephone;
    }
}
