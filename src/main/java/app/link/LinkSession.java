package app.link;

/** Deep-link type of the legacy link callbacks (app.callback); they read none of its members. */
public class LinkSession {
}
