/*
 * Parcelable pair of a target component and its extras. Either may be null, and EMPTY has both
 * null. Unparcelling reads the fields in the same order writeToParcel writes them, component first
 * and then extras.
 */
package redirect;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Where to go after login: a component and its extras. */
public class RedirectInfo implements Parcelable {
    public static final RedirectInfo EMPTY = new RedirectInfo(null, null);

    public final ComponentName component;
    public final Bundle extras;

    public RedirectInfo(ComponentName component, Bundle extras) {
        this.component = component;
        this.extras = extras;
    }

    protected RedirectInfo(Parcel in) {
        component = in.readParcelable(ComponentName.class.getClassLoader());
        // Reading with this class's loader lets the bundle unmarshal Parcelable values of app
        // classes stored in the extras.
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(component, flags);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RedirectInfo)) {
            return false;
        }
        RedirectInfo other = (RedirectInfo) o;
        return java.util.Objects.equals(component, other.component) && extras == null && other.extras == null;
    }

    @Override
    public int hashCode() {
        // The hash uses only the component.
        return java.util.Objects.hashCode(component);
    }

    /**
     * Parcel looks up this static field by the name CREATOR to rebuild instances.
     */
    public static final Creator<RedirectInfo> CREATOR = new Creator<RedirectInfo>() {
        @Override
        public RedirectInfo createFromParcel(Parcel in) {
            return new RedirectInfo(in);
        }

        @Override
        public RedirectInfo[] newArray(int size) {
            return new RedirectInfo[size];
        }
    };
}
