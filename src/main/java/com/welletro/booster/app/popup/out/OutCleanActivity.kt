package com.welletro.booster.app.popup.out

import android.content.Intent
import android.view.Gravity
import com.welletro.booster.databinding.OutBigCleanBinding
import com.welletro.booster.ui.main.home.clean.CleanActivity
import app.util.setRoundedCorners

class OutCleanActivity : BaseOutActivity() {

    override val tag: String
        get() = "Powerful_Clean_Clean"

    override fun windowHeight(): Int {
        return 255
    }

    override fun gravity(): Int {
        return Gravity.CENTER
    }

    override val binding: OutBigCleanBinding by lazy {
        OutBigCleanBinding.inflate(
            layoutInflater
        )
    }

    override fun afterCreate() {
        binding.root.setRoundedCorners(13)
        binding.action.setRoundedCorners(100)

        binding.content.text = intent.getStringExtra("CONTENT")

        binding.action.setOnClickListener {
            startActivity(Intent(this, CleanActivity::class.java).apply {
                putExtra("CONTENT", binding.content.text)
                putExtra("TYPE", intent.getStringExtra("TYPE"))
            })
            finish()
        }
        binding.exit.setOnClickListener {
            finish()
        }
    }
}
