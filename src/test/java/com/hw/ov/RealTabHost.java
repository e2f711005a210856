package com.hw.ov;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code: Robolectric's default TabHost shadow keeps the tabs in a list of
 * its own and never adds their views to the TabWidget, which MainActivity reads back.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The tab spec's own code too, so that the real TabHost finds its indicator and content. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
