/*
 * Shows a screen asking the user to upgrade the app. On each resume the message is looked up
 * through Txt2.get with the layout's current text and an English fallback. The binding lives from
 * onCreate to onDestroy. to() starts it from BrainHQApp.brainHQContext rather than ctx.
 */
package com.veltetra.brainhq.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltetra.brainhq.app.databinding.ActivityUpgradeBinding

class UpgradeActivity : BHQActivity() {
    private var binding: ActivityUpgradeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        bCanRestart = true
        super.onCreate(savedInstanceState)
        binding = ActivityUpgradeBinding.inflate(getLayoutInflater())
        setContentView(binding!!.getRoot())
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        binding!!.upgradeTxt.setText(
            Txt2.get(
                binding!!.upgradeTxt.getText().toString(),
                "Please upgrade your BrainHQ application."
            )
        )
    }

    companion object {
        fun to(ctx: Context) {
            ctx.startActivity(Intent(BrainHQApp.brainHQContext, UpgradeActivity::class.java))
        }
    }
}
