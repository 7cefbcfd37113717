/*
 * Read by OfficialSdk.share: the title is both the share subject and the chooser title, and the
 * text and url are joined with one space to form the shared text.
 */
package com.galrelor.model;

/**
 * What the game shares: a title, a text and a link.
 */
public class ShareInfo {

    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
