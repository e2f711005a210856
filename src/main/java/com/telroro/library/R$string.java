/*
 * Integer string resource ID for the app name.
 */
package com.telroro.library;

public final class R$string {
    public static final int app_name = 2131886543;
    
    private R$string() {
    } // end of constructor
}
