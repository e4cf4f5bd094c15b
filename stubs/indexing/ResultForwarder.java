// Stands in for Firebase App Indexing's callback (not served) that hands the service's answer to its call.
package indexing;

import gms.adapters.IndexCall;

public final class ResultForwarder {
    public ResultForwarder(IndexCall call) {
    }
}
