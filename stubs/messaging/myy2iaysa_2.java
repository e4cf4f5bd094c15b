// Stands in for the Flutter embedding's EventChannel (obfuscated copy); same members as o7t2t2.myy2iaysa_2.
package messaging;

public class myy2iaysa_2 extends o7t2t2.myy2iaysa_2 {
    public myy2iaysa_2(MessageChannel messenger, String name) {
        super(messenger, name);
    }
}
