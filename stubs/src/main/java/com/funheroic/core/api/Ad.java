// Stand-in for one Mobpower native ad's content.
package com.funheroic.core.api;

public class Ad {
    private final String title;
    private final String body;
    private final String iconUrl;
    private final String cta;
    private final String imageUrl;
    private final double rating;

    public Ad(String title, String body, String iconUrl, String cta, String imageUrl, double rating) {
        this.title = title;
        this.body = body;
        this.iconUrl = iconUrl;
        this.cta = cta;
        this.imageUrl = imageUrl;
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCta() {
        return cta;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getRating() {
        return rating;
    }
}
