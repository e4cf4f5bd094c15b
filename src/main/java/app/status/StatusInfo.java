/*
 * Value holder pairing a view with an arbitrary tag, with equality, hashing and text all built
 * from both fields.
 */
package app.status;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class StatusInfo {
    public View view;
    public Object tag;
    
    public StatusInfo(View view, Object tag) {
        this.view = view;
        this.tag = tag;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StatusInfo)) {
            return false;
        } else {
            StatusInfo that = (StatusInfo)other;
            // Equal only when both the view and the tag match; areEqual treats two nulls as equal.
            return !Intrinsics.areEqual(this.view, that.view) ? false : Intrinsics.areEqual(this.tag, that.tag);
        }
    }

    public int hashCode() {
        int code = this.view.hashCode();
        code = code * 31;
        Object tagValue = this.tag;
        // A null tag hashes as a boxed 0, so for a view hashing to 7 the result is 7 * 31 + 0 =
        // 217.
        if (tagValue == null) {
            tagValue = 0;
        }

        code += tagValue.hashCode();
        return code;
    }

    public String toString() {
        return "StatusInfo(view=" + this.view + ", tag=" + this.tag + ')';
    }
}
