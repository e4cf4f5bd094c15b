// Stands in for the Flutter embedding's MethodChannel (obfuscated copy): myy2iaysa = invokeMethod, nested myy2iaysa_2 = Result.
package messaging;

public class syittsoai_2 extends MethodChannel {
    public syittsoai_2(MessageChannel messenger, String name) {
        super(messenger, name);
    }

    public void myy2iaysa(String method, Object arguments, myy2iaysa_2 callback) {
        invokeMethod(method, arguments, callback);
    }

    public interface myy2iaysa_2 extends Result {
    }
}
