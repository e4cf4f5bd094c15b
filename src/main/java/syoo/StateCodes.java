/*
 * Exposes three integer codes for the trial, expired and active states.
 */
package syoo;

public interface StateCodes {
    int getTrialCode();

    int getExpiredCode();

    int getActiveCode();
}
