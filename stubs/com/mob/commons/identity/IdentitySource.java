// Stand-in for the vendor SDK's OEM-id source picker (com.mob.commons.identity.IdentitySource): asks the project's
// identity clients in turn and keeps the first that answers with an id; the alternate id is the next one's answer.
package com.mob.commons.identity;

import android.content.Context;
import android.text.TextUtils;

import com.mob.tools.MobLog;

import java.util.ArrayList;

public class IdentitySource {
    private static ArrayList<RemoteServiceClient> answered;

    private static synchronized ArrayList<RemoteServiceClient> clients(Context context) {
        if (answered == null) {
            answered = new ArrayList<RemoteServiceClient>();
            RemoteServiceClient[] all = new RemoteServiceClient[]{
                    new ServiceIdentityClient(context), new ServiceIdentityClient2(context), new BindingIdFetcher(context),
                    new InterfaceIdentityClient(context), new ProviderIdentityClient(context),
                    new ProviderValueReader(context), new ProviderIdFetcher(context), new ReflectiveProbe(context),
                    new ServiceProbe(context), new SignatureIdentityClient(context)};
            for (RemoteServiceClient client : all) {
                try {
                    if (!TextUtils.isEmpty(client.getResult())) {
                        answered.add(client);
                    }
                } catch (Throwable t) {
                    MobLog.getInstance().d(t);
                }
            }
        }
        return answered;
    }

    public static boolean isEnabled(Context context) {
        ArrayList<RemoteServiceClient> list = clients(context);
        return !list.isEmpty() && list.get(0).isAvailable();
    }

    public static String getId(Context context) {
        ArrayList<RemoteServiceClient> list = clients(context);
        return list.isEmpty() ? null : list.get(0).getResult();
    }

    public static String getAlternateId(Context context) {
        ArrayList<RemoteServiceClient> list = clients(context);
        return list.size() < 2 ? null : list.get(1).getResult();
    }
}
