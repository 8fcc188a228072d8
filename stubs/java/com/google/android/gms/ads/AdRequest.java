// Stand-in for the ad network's request (stubs/, see README): it keeps what the app sets.
package com.google.android.gms.ads;

import java.util.Date;

/**
 * Stores the birthday and child-directed flag but, lacking getters, never exposes them.
 */
public class AdRequest {

    private final Date birthday;
    private final boolean childDirected;

    private AdRequest(Builder builder) {
        birthday = builder.birthday;
        childDirected = builder.childDirected;
    }

    public static class Builder {
        private Date birthday;
        private boolean childDirected;

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
