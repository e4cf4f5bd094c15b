// Stand-in for the activation SDK's listener type (not served): told whether the user is activated.
package core;

public interface AppCallback {
    void setCallback(boolean activated);
}
