package com.zenrenor.ramayantv

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.NetworkDispatcher
import com.sun.net.httpserver.HttpServer
import com.zenrenor.ramayantv.activity.MainActivity
import com.zenrenor.ramayantv.activity.SplashActivity
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

/** Serves the feed stand-in of stubs/feed on the port that the string resources name. */
class Feed : ExternalResource() {
    private val overrides = HashMap<String, String?>()
    private lateinit var server: HttpServer

    /** Serves body at path in place of the file; a null body answers 404. */
    fun serve(path: String, body: String?) {
        overrides[path] = body
    }

    fun config(edit: JSONObject.() -> Unit) =
        serve("/config.json", JSONObject(File("stubs/feed/config.json").readText()).apply(edit).toString())

    override fun before() {
        server = HttpServer.create(InetSocketAddress("localhost", 8931), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val file = File("stubs/feed" + path)
            val body = if (path in overrides) overrides[path]?.toByteArray() else file.takeIf { it.isFile }?.readBytes()
            exchange.responseHeaders.add("Connection", "close")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    override fun after() = server.stop(0)
}

/** Runs the main looper, with time going on, until done holds: Volley answers on it. */
fun waitFor(what: String, done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Starts the app as the launcher does and follows the splash to MainActivity's home grid. */
fun launch(homeGrid: Boolean = true): MainActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    waitFor("MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
    return openMain(splash, homeGrid)
}

/** Starts the MainActivity that the splash asked for and, with homeGrid, waits for its home grid. */
fun openMain(splash: SplashActivity, homeGrid: Boolean = true): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    if (homeGrid) waitFor("home grid") { main.findViewById<RecyclerView>(R.id.rv_Main).findViewHolderForAdapterPosition(0) != null }
    return main
}

/** Network threads of all Volley request queues that are running. */
fun volleyThreads() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }

fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView
