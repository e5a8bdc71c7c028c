/*
 * Holds a parsed push payload: the push type string, a MetaInfo with the scheme to open, and an
 * Aps whose alert is generic. The alert can be either an AlertMessage with title and body or a
 * plain string. getAlertTitle and getAlertBody hide that difference: an object alert gives its own
 * title and body, and a string alert gives the app name as title and the string as body. All four
 * classes implement Serializable.
 */
package com.cyvotor.pablo.network.push;

import com.cyvotor.pablo.PicassoApplication;
import com.cyvotor.pablo.R;

import java.io.Serializable;

public class PixelPushContent implements Serializable {

    private MetaInfo metaInfo;
    private Aps aps;
    private String pushType;

    @Override
    public String toString() {
        return "PixelPushContent(metaInfo=" + getMetaInfo() + ", aps=" + getAps() + ", pushType=" + getPushType() + ")";
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    public void setMetaInfo(MetaInfo metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public Aps getAps() {
        return aps;
    }

    public String getPushType() {
        return pushType;
    }

    public static class MetaInfo implements Serializable {
        private String scheme;

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getScheme() {
            return scheme;
        }
    }

    public static class AlertMessage implements Serializable {
        private String title;
        private String body;

        public void setBody(String body) {
            this.body = body;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }


    /**
     * PushDataPayloadParser fills T with AlertMessage or String; an alert of any other type yields
     * an empty title and body.
     */
    public static class Aps<T> implements Serializable {

        private T alert;
        private Integer badge;
        private String sound;
        private String contentAvailable;

        public void setAlert(T alert) {
            this.alert = alert;
        }

        public void setBadge(Integer badge) {
            this.badge = badge;
        }

        public void setContentAvailable(String contentAvailable) {
            this.contentAvailable = contentAvailable;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }

        public T getAlert() {
            return alert;
        }

        public Integer getBadge() {
            return badge;
        }

        public String getSound() {
            return sound;
        }

        public String getContentAvailable() {
            return contentAvailable;
        }

        /**
         * Example: alert {"title":"Hi","body":"x"} gives "Hi", alert "x" gives the app_name string
         * resource, and a null alert gives "". An AlertMessage without a title returns null rather
         * than "".
         */
        public String getAlertTitle() {
            String alertTitle = "";
            if (alert == null) return alertTitle;

            if (alert instanceof AlertMessage) {
                AlertMessage message = (AlertMessage) alert;
                alertTitle = message.getTitle();
            } else if (alert instanceof String) {
                alertTitle = PicassoApplication.getAppContext().getResources().getString(R.string.app_name);
            }

            return alertTitle;
        }

        /**
         * Example: alert "x" gives "x", an AlertMessage gives its body (which may be null), and a
         * null alert gives "".
         */
        public String getAlertBody() {
            String alertTitle = "";
            if (alert == null) return alertTitle;

            if (alert instanceof AlertMessage) {
                AlertMessage message = (AlertMessage) alert;
                alertTitle = message.getBody();
            } else if (alert instanceof String) {
                alertTitle = (String) alert;
            }

            return alertTitle;
        }
    }
}
