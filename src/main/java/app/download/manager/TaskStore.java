package app.download.manager;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Objects;

import app.prefs.PrefsStore;

/** Reads the stored plug-in packages (TaskInfo as JSON) and names the preferences file of each. */
public class TaskStore {
    public static final String NAME = TaskStore.class.getName();

    public static String withSuffix(String taskName) {
        return taskName + "_" + TaskStore.class.getSimpleName();
    }

    // A package with nothing stored is known by its name only.
    public static TaskInfo loadTask(Context context, String taskName) {
        String json = PrefsStore.getString3(context, NAME, taskName, null);
        TaskInfo info = json == null ? null : new Gson().fromJson(json, TaskInfo.class);
        if (info == null) {
            info = new TaskInfo();
            info.title = taskName;
        }
        return info;
    }

    public static int loadVersionCode(Context context, String taskName) {
        return loadTask(context, taskName).state;
    }

    public static int loadFlags(Context context, String taskName) {
        return loadTask(context, taskName).size;
    }

    public static String fingerprint(TaskInfo info) {
        return Integer.toHexString(Objects.hash(info.title, info.state, info.url, info.hash));
    }
}
