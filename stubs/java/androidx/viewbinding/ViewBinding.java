// Stands in for androidx.viewbinding.ViewBinding (view binding runtime): a small replacement, not the library.
package androidx.viewbinding;

import android.view.View;

/** What every generated binding class offers: its layout's root view. */
public interface ViewBinding {
    View getRoot();
}
