package com.tordato.countryradios

import android.graphics.Bitmap
import android.graphics.Canvas
import com.tordato.countryradios.host.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Starts the app: MainActivity under Robolectric, with the catalogue and stand-ins from stubs/.
 * Prints the screen's visible text and writes a PNG of it. Not part of the test run; started
 * with `mvn -q test -Dtest=AppLauncher` (README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @Test
    fun start() {
        val activity = AppHost.start(showBatteryDialog = true).get()
        val decor = activity.window.decorView
        println("Visible text of MainActivity:")
        AppHost.visibleText(decor).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("Dialog over it (first start):")
            AppHost.visibleText(dialog.window!!.decorView).forEach { println("  $it") }
        }
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screenshots/main.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }
}
