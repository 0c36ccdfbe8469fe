package unnamed;

import android.util.StateSet;
import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Plays an animation on a view when its state matches a registered state set. The view is held
 * weakly.
 */
final class ViewAnimationStateHolder {

    private final ArrayList<AnimationPair> stateEntries = new ArrayList<AnimationPair>();

    private AnimationPair currentEntry = null;

    Animation currentAnimation = null;

    private Animation.AnimationListener animationListener = new StateAnimationListener(this);

    private WeakReference<View> viewRef;

    /**
     * Register a new state along with a corresponding animation
     *
     * @param stateSet  The state entry in the form of an integer state set
     * @param animation The animation associated with this state set
     */
    public void addStateAnimation(int[] stateSet, Animation animation) {
        // Every animation shares one listener that reports back to this holder.
        AnimationPair pair = new AnimationPair(stateSet, animation);
        animation.setAnimationListener(animationListener);
        stateEntries.add(pair);
    }

    /**
     * Helper method to determine whether the associated view reference is still valid
     *
     * @return The associated view, or null if the view has been recycled
     */
    View getView() {
        // The view may already be collected, so callers must check for null.
        return (viewRef == null) ? null : viewRef.get();
    }

    /**
     * Sets the view associated with this ViewAnimationStateHolder
     *
     * @param view The view that is accepting animations
     */
    void setView(View view) {
        final View v = getView();
        // Switching views first clears our animations on the old view and drops its state.
        if (v != view) {
            if (v != null) {
                reset();
            }
            if (view != null) {
                viewRef = new WeakReference<View>(view);
            }
        }
    }

    /**
     * Resets this ViewAnimationStateHolder
     */
    private void reset() {
        // Only called while the view is still present, since reset comes from setView with a live
        // view.
        final View view = getView();
        final int count = stateEntries.size();
        for (int i = 0; i < count; i++) {
            final AnimationPair pair = stateEntries.get(i);
            // Clears only animations that this holder registered.
            if (view.getAnimation() == pair.animation) {
                view.clearAnimation();
            }
        }
        viewRef = null;
        currentEntry = null;
        currentAnimation = null;
    }

    /**
     * Updates the state of this ViewAnimationStateHolder.
     * Finds the appropriate animation for a new state, if any, and applies it to the associated view
     *
     * @param state The new state
     */
    void updateState(final int[] state) {
        AnimationPair entryToUse = null;
        final int count = stateEntries.size();
        // Entries are checked in registration order and the first match wins, so register specific
        // sets before general ones. An empty set matches any state and belongs last.
        for (int i = 0; i < count; i++) {
            final AnimationPair entry = stateEntries.get(i);
            if (StateSet.stateSetMatches(entry.values, state)) {
                entryToUse = entry;
                break;
            }
        }

        // An unchanged match does nothing, so repeated calls with the same state never restart the
        // animation.
        if (entryToUse != currentEntry) {
            if (currentEntry != null) {
                stopCurrentAnimation();
            }
            currentEntry = entryToUse;
            if (entryToUse != null) {
                startEntryAnimation(entryToUse);
            }
        }
    }

    /**
     * Helper method to apply an animation
     *
     * @param pair The animation to apply
     */
    private void startEntryAnimation(final AnimationPair pair) {
        currentAnimation = pair.animation;
        final View view = getView();
        if (view != null) {
            view.startAnimation(currentAnimation);
        }
    }

    /**
     * Helper method to stop the current animation, if any
     */
    private void stopCurrentAnimation() {
        if (currentAnimation != null) {
            final View view = getView();
            // Clears only if the view still runs our animation, so one set elsewhere is left
            // alone.
            if (view != null && view.getAnimation() == currentAnimation) {
                view.clearAnimation();
            }
            currentAnimation = null;
        }
    }

    /**
     * Stops playback but keeps the current entry, so the same state will not restart it.
     */
    public void cancelAnimation(){
        if (currentAnimation != null) {
            final View view = getView();
            if (view != null && view.getAnimation() == currentAnimation) {
                view.clearAnimation();
            }
        }
    }
}
