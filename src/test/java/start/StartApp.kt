/*
 * Launches the app's launcher activity against the shared local server and follows it to the first
 * screen it opens. Each wait sleeps real time and advances Robolectric's looper clock by the same
 * amount, so server threads and posted delays move together. The privacy dialog is agreed to only
 * when it is an AlertDialog in the first DialogFragment. The splash gets up to 20 s to finish. The
 * next screen is then built from its intent and its visible texts are printed.
 */
package start

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import appserver.AppServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The program's start (not a test; the README's run command runs it alone): starts the server
 * replacement, launches the manifest's launcher activity under Robolectric, agrees to the privacy
 * dialog as a user would, lets the splash run in real time, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        AppServer.startShared()
        val app = RuntimeEnvironment.getApplication()
        // the device's part: an Android id, which Robolectric's device lacks
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "host-device-1")
        // Reads the manifest's launcher entry; the !! fails when the package declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        println("started ${launcher.simpleName}")
        // Gives the dialog fragment 200 ms to attach before the fragment list is read.
        idle(200)
        val dialog = (splash as? FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<DialogFragment>()?.firstOrNull()?.dialog as? AlertDialog
        if (dialog != null) {
            println("privacy dialog shown: agreeing")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // The 20 s limit is wall-clock time; polling stops early once the splash is finishing.
        val end = System.currentTimeMillis() + 20_000
        while (!splash.isFinishing && System.currentTimeMillis() < end) idle(100)
        // Null when the splash started no activity in time; its own screen is printed instead.
        val next = shadowOf(app).nextStartedActivity
        if (next == null) {
            println("still on ${launcher.simpleName}:")
            printTexts(splash.window.decorView, "  ")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next)
            .setup().get()
        idle(500)
        // Extras are printed as a key-to-value map, or as nothing when the intent has none.
        println("reached ${screen.javaClass.simpleName} ${next.extras?.keySet()?.associateWith { next.extras?.get(it) } ?: ""}")
        printTexts(screen.window.decorView, "  ")
    }

    private fun idle(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun printTexts(view: View, indent: String) {
        // An invisible or gone view hides its whole subtree, so nothing below it is printed. Text
        // views print their text; groups recurse at the same indent, and a WebView also prints its
        // last loaded URL after its children.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
        if (view is android.webkit.WebView) println("${indent}WebView: ${shadowOf(view).lastLoadedUrl}")
    }
}
