// Replacement for AHBottomNavigation's AHNotification (com.aurelhubert.ahbottomnavigation), which can't be had here:
// the text and colours of an item's badge.
package com.aurelhubert.ahbottomnavigation.notification;

/**
 * Unlike the library's class, this stub has no isEmpty or justText, so callers test the text
 * themselves.
 */
public class AHNotification {
    private String text;
    private int textColor;
    private int backgroundColor;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        private final AHNotification notification = new AHNotification();

        public Builder setText(String text) {
            notification.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            notification.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            notification.backgroundColor = backgroundColor;
            return this;
        }

        public AHNotification build() {
            return notification;
        }
    }
}
