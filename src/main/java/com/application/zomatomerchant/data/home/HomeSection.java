/*
 * Bean for one home-screen section card, with strings for icon, title, description and target plus
 * two int flags.
 */
package com.application.zomatomerchant.data.home;

import java.io.Serializable;

/**
 * A section card of the home screen: icon glyph, title, description and the deep link it opens.
 */
public class HomeSection implements Serializable {

    private String icon;

    private String title;

    private String description;

    /**
     * Holds the link string as given; nothing here parses or checks it before a caller opens it.
     */
    private String target;

    /**
     * Stored as an int rather than a boolean; isShowOnMainPage treats only the value 1 as true.
     */
    private int showOnMainPage;

    private int visible;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Compares with exactly 1, so 0, 2 or -1 all read as false; a default object, with 0, is not
     * shown on the main page.
     */
    public boolean isShowOnMainPage() {
        return showOnMainPage == 1;
    }

    public void setShowOnMainPage(int showOnMainPage) {
        this.showOnMainPage = showOnMainPage;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }
}
