package com.welletro.booster.app.popup.out

import android.content.Intent
import com.welletro.booster.databinding.OutBigChargeBinding
import com.welletro.booster.ui.funs.battery.BatteryActivity
import app.util.setRoundedCorners

class OutChargeActivity : BaseOutActivity() {

    override val tag: String
        get() = "Powerful_Clean_Charge"

    override fun windowHeight(): Int {
        return 270
    }

    override val binding: OutBigChargeBinding by lazy {
        OutBigChargeBinding.inflate(
            layoutInflater
        )
    }

    override fun afterCreate() {
        binding.root.setRoundedCorners(13)
        binding.action.setRoundedCorners(100)

        binding.content.text = intent.getStringExtra("CONTENT")

        binding.action.setOnClickListener {
            startActivity(Intent(this,BatteryActivity::class.java).apply {
                putExtra("CONTENT",binding.content.text)
                putExtra("TYPE",intent.getStringExtra("TYPE"))
            })
            finish()
        }
        binding.exit.setOnClickListener {
            finish()
        }
    }
}
