// Stand-in for Flutter's ViewUtils.ViewVisitor (not served).
package bridge

import android.view.View

interface ViewMatcher {
    fun matches(view: View?): Boolean
}
