package com.welletro.booster.app.popup.out

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.welletro.booster.databinding.OutSmallDialogBinding
import com.welletro.booster.ui.funs.battery.BatteryActivity
import com.welletro.booster.ui.funs.boost.BoostActivity
import com.welletro.booster.ui.funs.cpu.CpuActivity
import com.welletro.booster.ui.main.home.clean.CleanActivity
import app.util.setRoundedCorners

class OutSmallActivity : BaseOutActivity() {
    override val tag: String
        get() = "Powerful_Clean_Small"

    override fun windowHeight(): Int {
        return 146
    }

    override val binding: OutSmallDialogBinding by lazy {
        OutSmallDialogBinding.inflate(
            layoutInflater
        )
    }

    override fun afterCreate() {
        binding.root.setRoundedCorners(13)
        binding.action.setRoundedCorners(100)

        intent?.let {
            intent -> initIntent(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initIntent(intent: Intent){
        var target: Class<*> = CpuActivity::class.java
        binding.content.text = intent.getStringExtra("CONTENT")
        intent.getStringExtra("TARGET").also {
            if(it == BatteryActivity::class.java.name){
                binding.action.text = "Manage"
                binding.icon.setImageResource(2131623973)
                target = BatteryActivity::class.java
            }else if(it == BoostActivity::class.java.name){
                binding.action.text = "Boost"
                binding.icon.setImageResource(2131623975)
                target = BoostActivity::class.java
            }else if(it == CpuActivity::class.java.name){
                binding.action.text = "Cool Down"
                binding.icon.setImageResource(2131623978)
            }else{
                binding.action.text = "Clean"
                binding.icon.setImageResource(2131623977)
                target = CleanActivity::class.java
            }
        }
        binding.close.visibility = View.VISIBLE
        binding.close.setOnClickListener {
            finish()
        }
        binding.action.setOnClickListener {
            startActivity(Intent(this,target).apply {
                putExtra("CONTENT",binding.content.text)
                putExtra("TYPE",intent.getStringExtra("TYPE"))
            })
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            intent -> initIntent(intent)
        }
    }
}
