package app.login3;

import java.util.Map;

import app.tasks.Task;

public interface LoginApi extends s2ooo2g7.tg28_2 {
    void onAttachedToEngine(a2.tg28_2.i2s_2 flutterPluginBinding);

    void onDetachedFromEngine(a2.tg28_2.i2s_2 flutterPluginBinding);

    Task<?> login(String str, Map<String, ? extends Object> map);
}
