/*
 * A Serializable payload model with a string field, a nested holder for a scheme, and an Aps whose
 * alert is always a plain string. It also provides getters, setters and a toString that lists the
 * three fields.
 */
package com.cyvotor.pablo.network.push;

import java.io.Serializable;

public class PushContent implements Serializable {

    private String acme1;
    private Acme2 acme2;
    private Aps aps;

    @Override
    public String toString() {
        return "PushContent(acme1=" + getAcme1() + ", acme2=" + getAcme2() + ", aps=" + getAps() + ")";
    }

    public Acme2 getAcme2() {
        return acme2;
    }

    public void setAcme2(Acme2 acme2) {
        this.acme2 = acme2;
    }

    public String getAcme1() {
        return acme1;
    }

    public void setAcme1(String acme1) {
        this.acme1 = acme1;
    }

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }



    public static class Acme2 implements Serializable {
        /**
         * Package-private rather than private, so code in the same package can read it directly.
         */
        String scheme;

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getScheme() {
            return scheme;
        }
    }

    public static class Aps implements Serializable {
        private String alert;
        private Integer badge;
        private String sound;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public Integer getBadge() {
            return badge;
        }

        /**
         * Takes a primitive int that is boxed on assignment, so this setter cannot store null;
         * getBadge still returns null if the badge was never set.
         */
        public void setBadge(int badge) {
            this.badge = badge;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
