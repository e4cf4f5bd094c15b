package common;

/** Base of the standalone web screens: the account screens' base, plus whether an edge swipe may close the screen. */
public abstract class BaseActivity extends base.BaseActivity {
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
