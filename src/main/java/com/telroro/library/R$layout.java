/*
 * Integer resource ID of the vote sub-view layout.
 */
package com.telroro.library;

public final class R$layout {
    public static final int vote_sub_view = 2131559043;
    
    private R$layout() {
    } // end of constructor
}
