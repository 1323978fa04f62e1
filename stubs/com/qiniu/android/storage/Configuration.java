/*
 * STAND-IN for the Qiniu Android SDK (com.qiniu.android): the upload manager's configuration,
 * which here holds only the zone.
 */
package com.qiniu.android.storage;

import com.qiniu.android.common.Zone;

public final class Configuration {

    public final Zone zone;

    private Configuration(Builder builder) {
        zone = builder.zone;
    }

    public static class Builder {
        private Zone zone = Zone.httpAutoZone;

        public Builder zone(Zone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
