/*
 * Mutable holder for one cached push row: an id, an integer type, a name and a content string,
 * filled field by field by RecordCache when it reads rows and read back when it inserts or deletes
 * them.
 */
package com.mob.pushsdk.cache;

import strings.StringDecoder;

public class PushRecord {
    private int id;
    private int type;
    private String content;
    private String name;

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Clears the name, content and type but keeps the id, so a reset record still matches the same
     * row when passed to a delete by id.
     */
    public void reset() {
        this.name = "";
        this.content = "";
        this.type = 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setType(int t) {
        this.type = t;
    }

    public void setContent(String c) {
        this.content = c;
    }

    public String getContent() {
        return this.content;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public String toString() {
        // Builds a debug string by joining the decoded labels with each field in the order id,
        // name, type, content.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + this.id +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.name + "'" +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.type +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.content + "'}";
    }
}
