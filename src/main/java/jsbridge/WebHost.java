package jsbridge;

/** What a game page may call on its host web view (exposed as a JavaScript interface). */
public interface WebHost {
    void closePage();

    String getClientParams();

    boolean login(String params);

    boolean logout();

    void playResult(String params);

    void preLoad(String params);

    boolean showAD(String params);

    boolean isLogin();

    boolean isPackageInstalled(String packageName);

    boolean startPage(String params);

    void logStatistic(String params);
}
