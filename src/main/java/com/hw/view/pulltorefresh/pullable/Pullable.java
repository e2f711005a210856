package com.hw.view.pulltorefresh.pullable;

/**
 * Content of a PullToRefreshLayout that says when it may be pulled down (scrolled to its top).
 */
public interface Pullable {
    /**
     * Should be true only while the content shows its top; the layout then takes downward moves as
     * a pull.
     */
    boolean canPullDown();
}
