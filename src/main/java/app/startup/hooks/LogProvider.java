package app.startup.hooks;

/** Supplies the endpoint keys of the remote settings. */
public interface LogProvider {
    String getCacheKey();

    String getFallbackKey();
}
