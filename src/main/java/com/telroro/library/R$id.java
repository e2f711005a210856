/*
 * Integer view IDs for the name text, number text and progress views.
 */
package com.telroro.library;

public final class R$id {
    public static final int name_text_view = 2131363422;
    
    public static final int number_text_view = 2131363436;
    
    public static final int progress_view = 2131363501;
    
    private R$id() {
    } // end of constructor
}
