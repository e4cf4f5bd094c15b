// Stand-in for the vendor SDK's request body part (com.mob.tools.network.StringPart): text built by appending.
package com.mob.tools.network;

public class StringPart {
    private final StringBuilder text = new StringBuilder();

    public StringPart append(String s) {
        text.append(s);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
