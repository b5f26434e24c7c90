/*
 * An immutable value object: the three strings are set once in the constructor and only read
 * through getters, which the adapters use to bind names, load icons and open links.
 */
package bravetor.airplanephotoeditor.parser;

/**
 * One app entry of the app lists: its name, the URL of its icon and the link that opens it.
 */
public class AppInfo {
    private String name;
    private String iconUrl;
    private String link;

    public AppInfo(String name, String iconUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
