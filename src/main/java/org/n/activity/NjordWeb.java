/*
 * Static holder for the GameBridge that WebActivity attaches to its web view during init, so it
 * has to be set before that page is created.
 */
package org.n.activity;

import androidx.annotation.Keep;

import app.web.DefaultWebPage;
import app.web.GameBridge;

@Keep
public class NjordWeb {

    public static GameBridge jsCallGameListener;

    public static void setAccountPluginProxy(DefaultWebPage mPluginProxy) {

    }


    public static void setJsCallGameListener(DefJSCallGameImp listener) {
        jsCallGameListener = listener;
    }

}
