/*
 * Launches the app once against a live server and saves screenshots of the sign-in screen and the
 * Today screen. Native graphics mode makes drawing produce real pixels.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (tools/start.sh): MainActivity in Robolectric against the server at
 * VALET_API_URL, with a PNG of each screen saved to target/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Waits for Compose to go idle so the picture shows a settled frame. It then draws the whole
     * decor view into a bitmap of the same size and writes it as a PNG at quality 100. The target
     * directory must already exist for the file to open.
     */
    private fun ActivityScenario<MainActivity>.savePng(name: String) {
        compose.waitForIdle()
        onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun start() {
        // Fails at once when the variable is unset, instead of running against whatever URL was
        // saved before.
        useServer(System.getenv("VALET_API_URL") ?: error("VALET_API_URL is not set"))
        val scenario = launchApp()
        compose.waitForTag("login_button")
        scenario.savePng("start-signin.png")
        compose.signIn("valeter@northside.test", "valet123")
        // job_J1001 appearing shows that the Today list has loaded from the server before the
        // second screenshot is taken.
        compose.waitForTag("job_J1001")
        scenario.savePng("start-today.png")
    }
}
