// Stand-in for Flutter's io.flutter.util.ViewUtils (not served): only the visitor that callers implement.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {}

    /** Visits a view; true stops the traversal. */
    public interface ViewVisitor {
        boolean run(View view);
    }
}
