/*
 * Declares an interface with nested static hooks for pre-visible, first-visible, visible and
 * hidden events. Every hook has an empty body.
 */
package talrora;

public interface VisibilityAware {
    final class VisibilityHooks {
        public static void onPreVisible(VisibilityAware fragment){
        }
        public static void onFirstVisible(VisibilityAware fragment) {
        }
        public static void onVisible(VisibilityAware fragment) {
        }
        public static void onHidden(VisibilityAware fragment) {
        }
    }
}
