/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobad.feeds;

/** Native request parameters, made with the builder a_2. */
public class d {
    private d() {
    }

    public static class a_2 {
        public a_2 a(int width) {
            return this;
        }

        public a_2 b(int height) {
            return this;
        }

        public a_2 c(int type) {
            return this;
        }

        public a_2 a(boolean confirm) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
