package com.example.hindistory;

/**
 * The story server's addresses. The server is set by the "story.server" system property, this
 * machine by default.
 */
public class URLs {
    /**
     * Read once, when URLs is first loaded, so story.server must be set before then. The value
     * must end with "/" because the paths are appended directly.
     */
    static String server = System.getProperty("story.server", "http://localhost:8080/");
    public static String category_screen = server + "category_screen";
    public static String mainactivity1 = server + "mainactivity1";
    public static String mainactivity2 = server + "mainactivity2";
    /**
     * The picture folder's address, stored encrypted and read through AESHelper. The encrypted
     * value is not part of this project, so pictures don't load.
     */
    public static String image_folder_path = "";
}
