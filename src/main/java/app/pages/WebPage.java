package app.pages;

/** Base of the web page plug-ins handed to NjordWeb; it declares nothing its users call. */
public class WebPage {
}
