package com.hw.ov.loader;

import com.hw.ov.bean.ContactsData;

import java.util.List;

/**
 * Callback used to deliver asynchronously loaded contacts.
 */
public interface ContactsListListener {

    /**
     * Called when contacts have finished loading.
     *
     * @param contacts loaded contact list
     */
    void onContactsLoaded(List<ContactsData> contacts);
}
