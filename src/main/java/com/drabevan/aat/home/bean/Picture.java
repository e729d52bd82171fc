/*
 * Plain mutable holder for a picture's name, path and link strings plus an integer resource id,
 * accessed only through getters and setters.
 */
package com.drabevan.aat.home.bean;

public class Picture {

    private String Name;
    private String Path;
    private String Link;

    /**
     * Stays 0 until setResourceId is called.
     */
    private int resourceId;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
