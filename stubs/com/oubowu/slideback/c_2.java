// Stand-in for SlideBack's SlideConfig under its obfuscated name c_2; c_2.a_2 is SlideConfig.Builder
// (g = create, h = edgeOnly, i = edgePercent, j = lock, k = rotateScreen, l = slideOutPercent).
package com.oubowu.slideback;

public class c_2 {

    final boolean edgeOnly;
    final float edgePercent;
    final boolean lock;
    final boolean rotateScreen;
    final float slideOutPercent;

    c_2(a_2 b) {
        this.edgeOnly = b.edgeOnly;
        this.edgePercent = b.edgePercent;
        this.lock = b.lock;
        this.rotateScreen = b.rotateScreen;
        this.slideOutPercent = b.slideOutPercent;
    }

    public static class a_2 {
        boolean edgeOnly;
        float edgePercent = 0.1f;
        boolean lock;
        boolean rotateScreen = true;
        float slideOutPercent = 0.4f;

        public c_2 g() {
            return new c_2(this);
        }

        public a_2 h(boolean edgeOnly) {
            this.edgeOnly = edgeOnly;
            return this;
        }

        public a_2 i(float edgePercent) {
            this.edgePercent = edgePercent;
            return this;
        }

        public a_2 j(boolean lock) {
            this.lock = lock;
            return this;
        }

        public a_2 k(boolean rotateScreen) {
            this.rotateScreen = rotateScreen;
            return this;
        }

        public a_2 l(float slideOutPercent) {
            this.slideOutPercent = slideOutPercent;
            return this;
        }
    }
}
