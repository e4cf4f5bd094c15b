/*
 * Splits a t request's two lists into tag items and other items by prefix. For each non-empty
 * group it reports a result code and hands m.b an i or j_2 task that carries the code, both lists
 * and the request id. Null lists are skipped.
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.e_2;
import com.vivo.push.m;
import com.vivo.push.o_2;
import com.vivo.push.b.t;

import java.util.ArrayList;
import java.util.List;

final class h extends z {
    public h(o_2 command) {
        super(command);
    }

    @Override
    public final void a(o_2 command) {
        t tagRequest = (t) command;
        List<String> tags = tagRequest.d();
        List<String> aliases = tagRequest.e();
        ArrayList tagItems = new ArrayList();
        ArrayList otherItems = new ArrayList();
        ArrayList aliasTagItems = new ArrayList();
        ArrayList aliasOtherItems = new ArrayList();
        int code = tagRequest.h();
        String requestId = tagRequest.g();
        if (tags != null) {
            for (String tag : tags) {
                if (tag.startsWith("")) {
                    otherItems.add(tag.replace("", ""));
                } else if (tag.startsWith("tag/")) {
                    // In the tag/ branch the prefix is removed with replace, which drops every
                    // occurrence of tag/ in the item, so "tag/a/tag/b" would be stored as "a/b".
                    tagItems.add(tag.replace("tag/", ""));
                }
            }
        }
        if (aliases != null) {
            for (String alias : aliases) {
                if (alias.startsWith("")) {
                    aliasOtherItems.add(alias.replace("", ""));
                } else if (alias.startsWith("tag/")) {
                    aliasTagItems.add(alias.replace("tag/", ""));
                }
            }
        }
        // The group is handled when either list has items. Only the first list is passed to
        // e_2.a().b, and a group made only of alias items still triggers the report and the task.
        if (tagItems.size() > 0 || aliasTagItems.size() > 0) {
            if (tagItems.size() > 0) {
                e_2.a().b(tagItems);
            }
            // A non-empty aliasTagItems reports 10000 whatever h() was. For example, one tag item
            // and no alias tag items reports h(), while any alias tag item reports 10000.
            e_2.a().a(tagRequest.g(), aliasTagItems.size() > 0 ? 10000 : code);
            m.b(new i(this, code, tagItems, aliasTagItems, requestId));
        }
        if (otherItems.size() > 0 || aliasOtherItems.size() > 0) {
            if (otherItems.size() > 0) {
                e_2.a().c(otherItems);
            }
            // Unlike the tag group, this group always reports the request's own code.
            e_2.a().a(tagRequest.g(), code);
            m.b(new j_2(this, code, otherItems, aliasOtherItems, requestId));
        }
    }

    /**
     * Both static accessors return the same a_4 context of the given task.
     */
    public static Context a(h task) {
        return task.a_4;
    }

    public static Context b(h task) {
        return task.a_4;
    }
}
