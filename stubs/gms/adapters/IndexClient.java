// Stands in for Firebase App Indexing's client (not served) that BatchRequest is built for.
package gms.adapters;

public final class IndexClient {
}
