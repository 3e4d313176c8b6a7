/*
 * Provides a shared base for screens that rescales display density, styles the navigation bar and
 * inflates the subclass's binding. It applies the model's default background, then hands over to
 * afterCreate. It tracks whether the activity is in the foreground and fires an open event on
 * every start. Helpers return to MainActivity or show a dialog.
 */
package com.welletro.booster.ui.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import com.welletro.booster.ui.dialog.BaseDialog
import com.welletro.booster.ui.main.MainActivity
import app.event.AppEvent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity() {

    abstract val binding: ViewBinding
    abstract val model: BaseModel
    abstract fun afterCreate()
    /**
     * True only from onResume until the next onPause or onStop.
     */
    var resumed = false

    // Scales the density so that the screen height always spans 800 dp.
    private fun screenAdapter() {
        // For example, heightPixels 2400 gives scale 3.0 and densityDpi 480, and 1600 gives 2.0
        // and 320.
        val scale = resources.displayMetrics.heightPixels / 800f
        resources.displayMetrics.apply {
            density = scale
            scaledDensity = scale
            densityDpi = (160f * scale).toInt()
        }
    }

    private fun windowStyle() {
        ImmersionBar.with(this)
            .navigationBarColorInt(navigationBarColor())
            .autoNavigationBarDarkModeEnable(true, 0.2f)
            .init()

    }

    /**
     * Subclasses override this to change the colour windowStyle applies. The default is white.
     */
    open fun navigationBarColor(): Int{
        return Color.WHITE
    }

    fun finishAndMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Passes the Permission flag plus the content and type strings, either of which may be null,
     * then closes this screen.
     */
    fun finishAndMainPermission(content: String?, type: String?) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("Permission", true)
        intent.putExtra("CONTENT", content)
        intent.putExtra("TYPE", type)
        startActivity(intent)
        finish()
    }

    /**
     * Density is changed before setContentView so the inflated views use it. defaultRootBg runs
     * before afterCreate so rootBg already has a value when subclasses observe it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        screenAdapter()
        windowStyle()
        setContentView(binding.root)
        model.defaultRootBg()
        afterCreate()
    }

    override fun onPause() {
        super.onPause()
        resumed =false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        // Each return to the foreground launches the event again.
        GlobalScope.launch {
            AppEvent.upOpenEvent()
        }
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    fun showDialog(dialog: BaseDialog){
        dialog.show(supportFragmentManager,"Dialog")
    }
}
