package app.download.manager;

/** A plug-in package the server offers: its name (title), version code (state), download flags (size) and details. */
public class TaskInfo {
    public String title;
    public int state;
    public int size;
    public String url;
    public String source;
    public String folder;
    public int retries;
    public String category;
    public String scheme;
    public String notes;
    public String mimeType;
    public String owner;
    public String account;
    public String description;
    public String location;
    public String token;
    public String label;
    public String extension;
    public String hash;
    public long timestamp;
}
