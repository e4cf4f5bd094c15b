// Stands in for Firebase App Indexing's second Api (not served); its clients are built as PrefsStore's.
package indexing;

import com.google.android.gms.common.api.Api;

import gms.adapters.ClientFactory;
import strings.StringDecoder;

public final class IndexingApi {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
            new ClientFactory(), new Api.ClientKey<>());

    private IndexingApi() {
    }
}
