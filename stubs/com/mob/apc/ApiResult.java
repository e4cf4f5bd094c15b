// Stand-in for the vendor SDK's inter-app message (com.mob.apc.ApiResult): a type, a Bundle and a local request
// object, written to and read from a Parcel.
package com.mob.apc;

import android.os.Bundle;
import android.os.Parcel;

import java.io.Serializable;

public class ApiResult {
    public int type;
    public Bundle bundle;
    public Object request;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeBundle(bundle);
        dest.writeSerializable(request instanceof Serializable ? (Serializable) request : null);
    }

    public ApiResult readFromParcel(Parcel src) {
        type = src.readInt();
        bundle = src.readBundle(getClass().getClassLoader());
        request = src.readSerializable();
        return this;
    }

    @Override
    public String toString() {
        return "ApiResult{type=" + type + ", bundle=" + bundle + ", request=" + request + "}";
    }
}
