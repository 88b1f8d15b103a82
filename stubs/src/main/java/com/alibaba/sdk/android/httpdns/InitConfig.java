// Stand-in for Alibaba HTTPDNS (com.alibaba.sdk.android.httpdns): service options.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class InitConfig {
    final Region region;
    final int timeout;
    final boolean enableCacheIp;
    final boolean enableExpiredIp;

    InitConfig(Builder b) {
        region = b.region;
        timeout = b.timeout;
        enableCacheIp = b.enableCacheIp;
        enableExpiredIp = b.enableExpiredIp;
    }

    public static class Builder {
        Region region = Region.DEFAULT;
        int timeout = 2000;
        boolean enableCacheIp;
        boolean enableExpiredIp;

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        /**
         * Ignored here, whereas the SDK uses it to reach its servers over HTTPS.
         */
        public Builder setEnableHttps(boolean enable) {
            return this;
        }

        /**
         * Stored but never applied to a lookup, unlike the SDK's request timeout.
         */
        public Builder setTimeout(int timeoutMs) {
            this.timeout = timeoutMs;
            return this;
        }

        public Builder setEnableCacheIp(boolean enable) {
            this.enableCacheIp = enable;
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            this.enableExpiredIp = enable;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
