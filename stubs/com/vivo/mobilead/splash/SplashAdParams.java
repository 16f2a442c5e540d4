/* Stand-in for the vivo ads SDK, which is not served: keeps the splash ad's settings. */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    public final int fetchTimeout;
    public final String title;
    public final String desc;

    private SplashAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        title = builder.title;
        desc = builder.desc;
    }

    public static class Builder {
        private int fetchTimeout;
        private String title;
        private String desc;

        public Builder setFetchTimeout(int fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
