package com.hw.ov.constant;

/**
 * Holds only the authorization scope for now.
 */
public class UnsetConstants {

    // 微博授权的scope
    public static final String SCOPE = "all";
}
