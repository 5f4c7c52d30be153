package ir.lorredex.quran.arshad.yazahra

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: starts the app (MainActivity under Robolectric), prints the texts that it shows and
 * saves it as target/app.png. Run: mvn -B -ntp test -Dtest=AppRunner
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Int.MAX_VALUE prints the whole tree. Only lines that carry text are kept, printed
        // without their "Text = " label.
        rule.onRoot().printToString(Int.MAX_VALUE).lines().filter { "Text = " in it }.forEach { println(it.substringAfter("Text = ")) }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Drawn on the UI thread into a bitmap the size of the decor view. NATIVE graphics mode
        // makes the draw produce real pixels.
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target/app.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
