// Stand-in for Flutter's Android embedding: io.flutter.plugin.platform.PlatformView.
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view embedded in the Flutter UI. */
public interface PlatformView {
    View getView();

    /** Called when Dart disposes the view; the view is unusable afterwards. */
    void dispose();
}
