// Stand-in for SlideBack's SlideConfig and its Builder.
package com.oubowu.slideback;

public class SlideConfig {

    final boolean edgeOnly;
    final float edgePercent;
    final boolean lock;
    final boolean rotateScreen;
    final float slideOutPercent;

    SlideConfig(Builder b) {
        this.edgeOnly = b.edgeOnly;
        this.edgePercent = b.edgePercent;
        this.lock = b.lock;
        this.rotateScreen = b.rotateScreen;
        this.slideOutPercent = b.slideOutPercent;
    }

    public static class Builder {
        boolean edgeOnly;
        float edgePercent = 0.1f;
        boolean lock;
        boolean rotateScreen = true;
        float slideOutPercent = 0.4f;

        public SlideConfig create() {
            return new SlideConfig(this);
        }

        public Builder edgeOnly(boolean edgeOnly) {
            this.edgeOnly = edgeOnly;
            return this;
        }

        public Builder edgePercent(float edgePercent) {
            this.edgePercent = edgePercent;
            return this;
        }

        public Builder lock(boolean lock) {
            this.lock = lock;
            return this;
        }

        public Builder rotateScreen(boolean rotateScreen) {
            this.rotateScreen = rotateScreen;
            return this;
        }

        public Builder slideOutPercent(float slideOutPercent) {
            this.slideOutPercent = slideOutPercent;
            return this;
        }
    }
}
