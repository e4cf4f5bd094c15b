/*
 * Login API contract that adds engine attach and detach callbacks and a login call taking a string
 * and an argument map.
 */
package app.login3;

import java.util.Map;

public interface LoginApi extends s2ooo2g7.tg28_2, a2.tg28_2 {
    void onAttachedToEngine(a2.tg28_2.i2s_2 flutterPluginBinding);

    void onDetachedFromEngine(a2.tg28_2.i2s_2 flutterPluginBinding);

    tgg2tg.y2mam_2<?> login(String str, Map<String, ? extends Object> map);
}
