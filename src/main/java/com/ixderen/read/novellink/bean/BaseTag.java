/*
 * Serializable tag pairing a tab label with a color string, exposed as public fields and through
 * getters and setters; toString labels it as Tag.
 */
package com.ixderen.read.novellink.bean;

import java.io.Serializable;

public class BaseTag implements Serializable {
    public String color;
    public String tab;

    public String getColor() {
        return color;
    }

    public String getTab() {
        return tab;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "tab='" + tab + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
