package app.download;

/** Told when a running download is given up. */
public interface IdSource {
    void release(long id);
}
