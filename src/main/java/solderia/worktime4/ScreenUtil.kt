/*
 * Reads the current screen width in pixels from an activity's display metrics.
 */
package solderia.worktime4

import android.app.Activity

object ScreenUtil {

    // The screen's width in pixels, from the activity's display metrics
    fun getScreenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels
}
