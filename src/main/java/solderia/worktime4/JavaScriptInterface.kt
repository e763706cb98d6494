/*
 * Gives scripts on the web page a small native bridge: they can show a toast, store and read back
 * one string under the key json0 in the host activity's private preferences, and end the app
 * process.
 */
package solderia.worktime4

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Process
import android.webkit.JavascriptInterface
import android.widget.Toast

class JavaScriptInterface(private val mContext: Context) {

    /**
     * The preferences are fetched on first use only, so a non-Activity context makes only the
     * json0 methods throw; showToast still works with any context.
     */
    @delegate:SuppressLint("CommitPrefEdits")
    private val sPref: SharedPreferences by lazy {
        val activity = mContext as? Activity
        if (activity != null) {
            activity.getPreferences(Context.MODE_PRIVATE)
        } else {
            throw RuntimeException("Context is not an instance of Activity")
        }
    }

    // Show a toast from the web page
    @JavascriptInterface
    fun showToast(toast: String) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
    }

    // Save the page data to the preferences
    @JavascriptInterface
    fun set_json0(s: String) {
        val ed = sPref.edit()
        ed.putString("json0", s)
        ed.commit()
        ed.apply()
    }

    @JavascriptInterface
    fun get_json0() : String {
        // A missing key gives an empty string, so the page never receives null.
        return sPref.getString("json0","") ?: ""
    }

    @JavascriptInterface
    fun bt_exit() {
        // Ends the whole app process, so nothing on the page runs after this call.
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

}
