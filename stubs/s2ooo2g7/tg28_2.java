// Stands in for the Flutter embedding's ActivityAware (obfuscated copy).
package s2ooo2g7;

public interface tg28_2 {
    void onAttachedToActivity(y2ay_2 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(y2ay_2 binding);

    void onDetachedFromActivity();
}
