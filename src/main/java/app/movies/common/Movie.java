/*
 * Holds one movie's fields, all as strings: the screens read the name, year, rating and
 * description, and the setters fill the object in. Being Serializable lets it travel in an Intent
 * or a Bundle.
 */
package app.movies.common;

import java.io.Serializable;

/**
 * One movie of a list, as the API sends it.
 */
public class Movie implements Serializable {
    /**
     * Year and rating are strings too, so TextView.setText shows them as text and does not take a
     * number as a resource id.
     */
    private String id, name, rating, content, thumbnail, description, detail, year;

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public String getYear() {
        return year;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
