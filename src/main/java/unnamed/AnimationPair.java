package unnamed;

import android.view.animation.Animation;

/**
 * Pairs an animation with an int array. The array is kept by reference, so later changes by the
 * caller show through.
 */
class AnimationPair {

  final Animation animation;
  final int[]     values;

  AnimationPair(final int[] values, final Animation animation) {
    this.values = values;
    this.animation = animation;
  }
}
