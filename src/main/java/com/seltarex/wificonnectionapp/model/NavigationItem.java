/*
 * Holds a text and an int image value for one navigation entry; the constructor sets both and the
 * setters replace either field.
 */
package com.seltarex.wificonnectionapp.model;

public class NavigationItem {

    private String Text;
    private int Image;

    public NavigationItem(String Text, int Image) {
        this.Text = Text;
        this.Image = Image;
    }

    public String getText() {
        return Text;
    }

    public int getImage() {
        return Image;
    }

    public void setText(String name) {
        this.Text = name;
    }

    public void setImage(int resId) {
        this.Image = resId;
    }
}
