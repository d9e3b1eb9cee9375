package com.example.hindistory;

/**
 * One row of a list: a category, a story, or the "Load more record" placeholder.
 */
public class Help_title {
    /**
     * Every field starts as an empty string, so getters give "" until set; a setter can still
     * store null, as a cursor gives for a NULL column.
     */
    private String id = "";
    private String name = "";
    private String imagepath = "";
    private String story = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getStory() {
        return story;
    }

    public void setStory(String story) {
        this.story = story;
    }
}
