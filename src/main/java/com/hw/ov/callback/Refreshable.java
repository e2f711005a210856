/*
 * Single-method contract for objects that reload on request, taking and returning nothing.
 */
package com.hw.ov.callback;

public interface Refreshable {

    void refresh();

}
