/*
 * Tracks whether a fragment is really shown to the user by combining resume and pause, hidden
 * changes, the user-visible hint and the parent fragment's state. Each of those callbacks leads to
 * markVisible or markInvisible. Both flip the visible flag only on a real change, then fire the
 * VisibilityHooks and pass the change on to child VisibilityFragments.
 */
package talrora;

import androidx.fragment.app.Fragment;

public class VisibilityFragment extends Fragment implements VisibilityAware {
    /**
     * Starts true and is cleared on the first transition to visible. Nothing resets it, so
     * notifyFirstVisible fires at most once per instance.
     */
    public boolean firstVisible = true;
    public boolean visible;

    public void notifyFirstVisible() {
        VisibilityHooks.onFirstVisible(this);
    }

    public void notifyVisible() {
        VisibilityHooks.onVisible(this);
    }

    public void notifyHidden() {
        VisibilityHooks.onHidden(this);
    }

    public void notifyPreVisible() {
        VisibilityHooks.onPreVisible(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if( isVisibleToUser ) {
            markVisible();
        } else {
            markInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if( hidden ){
            markInvisible();
        } else {
            markVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        markVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        markInvisible();
    }


    public final void markChildrenVisible(){
        for( Fragment h : getChildFragmentManager().getFragments() ){
            if( h instanceof VisibilityFragment){
                ((VisibilityFragment)h).markVisible();
            }
        }
    }

    public final void markChildrenInvisible(){
        for( Fragment h : getChildFragmentManager().getFragments() ){
            if( h instanceof VisibilityFragment){
                ((VisibilityFragment)h).markInvisible();
            }
        }
    }

    public boolean isMarkedVisible(){
        return visible;
    }

    public final void markVisible(){
        Fragment p = getParentFragment();
        // A missing parent, or one that is not a VisibilityFragment, counts as visible.
        boolean parentVisible = p == null || !(p instanceof VisibilityFragment) || ((VisibilityFragment)p).isMarkedVisible();
        // All five checks must pass. The !visible check means repeated calls, such as onResume
        // followed by setUserVisibleHint(true), fire the hooks only once.
        if( parentVisible && isResumed() && !isHidden() && getUserVisibleHint() && !visible ){
            visible = true;
            notifyPreVisible();
            if( firstVisible ) {
                firstVisible = false;
                notifyFirstVisible();
            } else {
                notifyVisible();
            }
            // Children are marked only after visible is set here, because each child's markVisible
            // reads this fragment's isMarkedVisible.
            markChildrenVisible();
        }
    }

    public final void markInvisible(){
        // Only a fragment currently marked visible fires onHidden, so pausing or hiding an already
        // invisible fragment does nothing.
        if( visible ){
            visible = false;
            notifyHidden();
            markChildrenInvisible();
        }
    }
}
