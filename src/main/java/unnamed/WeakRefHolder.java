package unnamed;

import java.lang.ref.WeakReference;

class WeakRefHolder {
    final WeakReference<WeakTarget> target;

    int index;

    WeakRefHolder(int index, WeakTarget view) {
        target = new WeakReference<>(view);
        this.index = index;
    }

    /**
     * A null query never matches. Matching is by identity, and it fails once the target has been
     * collected.
     */
    boolean matches(WeakTarget query) {
        return query != null && target.get() == query;
    }
}
