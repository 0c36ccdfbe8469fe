package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.NavigationView$SavedState;

public final class NavigationViewSavedStateCreator implements Parcelable.Creator {
    public NavigationViewSavedStateCreator() {
    }
    
    public NavigationView$SavedState createFromParcel(Parcel in) {
        return new NavigationView$SavedState(in);
    }
    
    public NavigationView$SavedState[] newArray(int size) {
        return new NavigationView$SavedState[size];
    }
}
