/*
 * Stand-in for Huawei HMS Push (com.huawei.hms, a vendor SDK served only by Huawei's own
 * repository): only the members this app calls, written from its callers. A pushed message as HMS
 * Core hands it over; nothing creates one here.
 */
package com.huawei.hms.push;

public class RemoteMessage {

    /**
     * Nothing in this stub ever assigns these fields, so every getter below returns null, or 0 for
     * the numeric ones; in HMS Push the values come from the pushed message.
     */
    private String collapseKey;
    private String data;
    private String from;
    private String to;
    private String messageId;
    private int originalUrgency;
    private int urgency;
    private long sentTime;
    private String messageType;
    private int ttl;
    private Notification notification;

    public String getCollapseKey() {
        return collapseKey;
    }

    /**
     * The data payload as JSON text.
     */
    public String getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getOriginalUrgency() {
        return originalUrgency;
    }

    public int getUrgency() {
        return urgency;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getTtl() {
        return ttl;
    }

    /**
     * Null when the message has no notification part.
     */
    public Notification getNotification() {
        return notification;
    }

    /**
     * Like the outer class, this stub never sets its fields, so each getter returns null, whereas
     * HMS fills them from the message's notification part.
     */
    public static class Notification {

        private String imageUrl;
        private String title;
        private String titleLocalizationKey;
        private String[] titleLocalizationArgs;
        private String body;
        private String bodyLocalizationKey;
        private String[] bodyLocalizationArgs;
        private String icon;
        private String sound;
        private String tag;
        private String color;
        private String clickAction;
        private String channelId;
        private String link;
        private Integer notifyId;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleLocalizationKey() {
            return titleLocalizationKey;
        }

        public String[] getTitleLocalizationArgs() {
            return titleLocalizationArgs;
        }

        public String getBody() {
            return body;
        }

        public String getBodyLocalizationKey() {
            return bodyLocalizationKey;
        }

        public String[] getBodyLocalizationArgs() {
            return bodyLocalizationArgs;
        }

        public String getIcon() {
            return icon;
        }

        public String getSound() {
            return sound;
        }

        public String getTag() {
            return tag;
        }

        public String getColor() {
            return color;
        }

        public String getClickAction() {
            return clickAction;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getLink() {
            return link;
        }

        public Integer getNotifyId() {
            return notifyId;
        }
    }
}
