// Stands in for the Chaos JS-bridge library's NetworkListener (not served): told the network state when it changes.
package com.chaos.library;

public interface NetworkListener {
    void onNetworkChange(int state);
}
