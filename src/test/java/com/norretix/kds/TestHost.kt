package com.norretix.kds

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.startup.InitializationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.norretix.kds.app.App
import com.norretix.kds.config.keystore.ConfigKey
import com.norretix.kds.config.keystore.ConfigStore
import com.norretix.kds.config.keystore.configDataStore
import androidx.datastore.preferences.core.edit
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device's part under Robolectric, shared by the tests and the launcher: the manifest's
 * androidx.startup provider (Robolectric creates no ContentProviders), the launcher intent, and a
 * main looper that runs on real time so network results reach the main thread.
 */
object TestHost {

    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The manifest's androidx.startup provider, which starts ProcessLifecycleOwner. */
    fun startProviders() {
        // The authority must match the provider's in the manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /**
     * Empties the config DataStore: its delegate keeps one instance per process, so values stored
     * by an earlier test of the same class would otherwise remain.
     */
    fun clearStore() = runBlocking {
        app.configDataStore.edit { it.clear() }
        // Reloads so the config manager no longer holds values from the cleared store.
        app.configManager.loadLocalConfig()
    }

    /** A POS address saved on an earlier run, as the IP dialog saves it. */
    fun storeIp(ip: String) = runBlocking {
        ConfigStore(app).saveString(ConfigKey.IP_ADDRESS, ip)
        // Reloads so the saved address is in the config manager before launch reads it.
        app.configManager.loadLocalConfig()
    }

    /** Starts the manifest's MAIN/LAUNCHER activity as the home screen would. */
    fun launch(): Activity {
        // Clears activities kept by an earlier test, so follow() never returns to them.
        back.clear()
        startProviders()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume, as a real launch would.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper in small steps with real sleeps until [done] or [millis] pass. */
    fun runUntil(millis: Long, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // idleFor runs due main-looper work; the real sleep below gives network threads time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        // A last check after the deadline, so a result arriving during the final sleep still
        // counts.
        return done()
    }

    /** The system's recreation of [activity] (a configuration change); returns the new one. */
    fun recreate(activity: Activity): Activity {
        activity.recreate() // posted to the main looper
        // recreate() only posts; idle() runs it.
        shadowOf(Looper.getMainLooper()).idle()
        // The new instance is the other resumed activity of the same class.
        return ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
            .single { it !== activity && it.javaClass == activity.javaClass }
    }

    /** [v] and every view below it. */
    fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private val back = ArrayDeque<Activity>()

    /**
     * The system's part between activities: starts what [top] started, and when [top] finishes
     * returns to the activity below it with the result. Returns the activity now on top.
     */
    fun follow(top: Activity): Activity {
        // A start for a result is recorded in both lists: take it from both, to follow it once.
        val forResult = shadowOf(top).nextStartedActivityForResult?.intent
        val started = shadowOf(app).nextStartedActivity
        // A start for a result takes precedence, so its result can be delivered back to top.
        val intent: Intent? = forResult ?: started
        if (intent != null && intent.component != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            back.addLast(top)
            return Robolectric.buildActivity(cls, intent).setup().get()
        }
        if (top.isFinishing && back.isNotEmpty()) {
            val below = back.removeLast()
            // A result is delivered only to an activity below that is still alive; otherwise top
            // stays.
            if (!below.isFinishing) {
                shadowOf(below).receiveResult(
                    top.intent, shadowOf(top).resultCode, shadowOf(top).resultIntent
                )
                return below
            }
        }
        return top
    }
}
