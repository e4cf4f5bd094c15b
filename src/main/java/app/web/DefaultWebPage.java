/*
 * Concrete WebPage that adds nothing and inherits all of its behaviour.
 */
package app.web;

import app.pages.WebPage;

public class DefaultWebPage extends WebPage {}
