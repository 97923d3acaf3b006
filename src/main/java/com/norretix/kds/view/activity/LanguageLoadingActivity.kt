package com.norretix.kds.view.activity

import android.content.Intent
import android.os.Bundle
import com.norretix.kds.databinding.ActivityLanguageLoadingBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * 새 언어를 적용하는 동안 표시되는 화면.
 *
 * Restarts MainActivity's task, so every screen is created again and attachBaseContext applies the
 * saved language. [EXTRA_CLASS_NAME], the simple name of a screen of this package (for example
 * "SettingActivity"), is reopened on top of MainActivity with [EXTRA_LOCALE] passed on to it.
 */
@AndroidEntryPoint
class LanguageLoadingActivity : Hilt_LanguageLoadingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityLanguageLoadingBinding.inflate(layoutInflater).root)

        val className = intent.getStringExtra(EXTRA_CLASS_NAME)
        val locale = intent.getStringExtra(EXTRA_LOCALE)
        logger.logGeneral(tag, "언어 변경 적용. Locale: $locale, 화면: $className")

        // CLEAR_TASK finishes this screen too. Only the top screen is created now; MainActivity is
        // created when that screen is left.
        val intents = mutableListOf(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        // With no className, only MainActivity opens.
        if (!className.isNullOrEmpty()) {
            // className is resolved in MainActivity's package, so a name that matches no activity
            // there makes startActivities throw.
            val screenPackage = MainActivity::class.java.name.substringBeforeLast('.')
            intents += Intent().setClassName(this, "$screenPackage.$className")
                .putExtra(EXTRA_LOCALE, locale)
        }
        // Later intents stack on top, so MainActivity stays underneath the reopened screen in the
        // new task.
        startActivities(intents.toTypedArray())
    }
}
