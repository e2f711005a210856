/*
 * Integer image resource IDs for the empty and selected vote states.
 */
package com.telroro.library;

public final class R$mipmap {
    public static final int vote_empty = 2131689671;
    public static final int vote_selected = 2131689672;
    
    private R$mipmap() {
    } // end of constructor
}
