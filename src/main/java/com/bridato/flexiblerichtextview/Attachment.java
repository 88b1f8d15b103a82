package com.bridato.flexiblerichtextview;

/**
 * A file attached to rich text, handed to OnViewClickListener.onAttClick when tapped.
 */
public class Attachment {

    private final String name;
    private final String url;

    public Attachment(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
