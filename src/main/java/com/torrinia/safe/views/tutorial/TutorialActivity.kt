/*
 * Shows a swipeable series of tutorial images whose per-page drawables arrive as a parcelable
 * array in the intent extra IN_TUTORIAL_IMAGES. onCreate stores that array in tutorials, which the
 * pager adapter, page callback and skip button all read, and finishes at once if it is missing or
 * empty. The adapter picks one drawable per page from the device language. Skip jumps to the last
 * page, where the close button replaces it and finishes with RESULT_OK.
 */
package com.torrinia.safe.views.tutorial

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.torrinia.safe.R
import com.torrinia.safe.databinding.ActivityTutorialBinding
import com.torrinia.safe.utils.ViewBindingActivity
import java.util.Locale

class TutorialActivity : ViewBindingActivity<ActivityTutorialBinding>(ActivityTutorialBinding::inflate) {
    /**
     * Assigned only when the extra holds at least one entry; otherwise the activity finishes
     * without building the pager, so nothing reads it.
     */
    private lateinit var tutorials: List<TutorialSourceTranslations>

    /**
     * Covers the pre-Tiramisu branch below, which calls the deprecated untyped getParcelableArray.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        val tutorialsArray = intent.extras?.let {
            // Tiramisu and later use the typed BundleCompat lookup; older releases get plain
            // Parcelable elements.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelableArray(it, IN_TUTORIAL_IMAGES, TutorialSourceTranslations::class.java)
            } else {
                it.getParcelableArray(IN_TUTORIAL_IMAGES)
            }
        }

        // Null covers both a launch without extras and a missing key; like an empty array, it
        // leaves no page to show.
        if (tutorialsArray == null || tutorialsArray.isEmpty()) {
            finish()
        } else {
            // The cast is needed because the older lookup yields Array<Parcelable>; an element of
            // another type throws ClassCastException here.
            tutorials = tutorialsArray.map { tutorial -> tutorial as TutorialSourceTranslations }.toList()

            binding.closeBtn.setOnClickListener { close() }
            binding.skipBtn.setOnClickListener { skip() }

            val adapter = ScreenSlidePagerAdapter(this)
            binding.containerTutorial.adapter = adapter

            binding.containerTutorial.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // With four pages, position 3 is last: close shows and skip hides, while
                    // positions 0 to 2 show only skip.
                    val isLast = position == tutorials.size - 1
                    binding.closeBtn.visibility = if (isLast) View.VISIBLE else View.GONE
                    binding.skipBtn.visibility = if (isLast) View.GONE else View.VISIBLE
                }
            })

            binding.dotIndicator.setViewPager2(binding.containerTutorial)
        }

        // Swallows back presses so the tutorial can only be left through its buttons
        onBackPressedDispatcher.addCallback(this) { }

    }

    /**
     * The only place that sets RESULT_OK, reached through the close button, which is visible only
     * on the last page.
     */
    private fun close() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Jumping to the final page triggers onPageSelected, which swaps skip for close.
     */
    private fun skip() {
        binding.containerTutorial.setCurrentItem(tutorials.size - 1)
    }

    private inner class ScreenSlidePagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int = tutorials.size

        override fun createFragment(position: Int): Fragment {
            val translations = tutorials[position]
            // Matches the upper-cased three-letter language code: a German device gives deu, which
            // becomes DEU and selects de, while any unlisted language, such as Portuguese, falls
            // back to en.
            val imageResId = when(Locale.getDefault().isO3Language.uppercase(Locale.ROOT)) {
                "DEU" -> translations.de
                "ENG" -> translations.en
                "SPA" -> translations.es
                "FRA" -> translations.fr
                "ITA" -> translations.it
                else -> translations.en
            }
            // Only the chosen drawable id reaches the fragment, so the language is fixed when the
            // page is created.
            return TutorialSinglePageFragment.newInstance(imageResId)
        }
    }

    companion object {

        const val IN_TUTORIAL_IMAGES = "IN_TUTORIAL_IMAGES"

        /**
         * Each entry is one page, with drawables given in constructor order en, it, de, fr, es;
         * this array and the two below hold four pages each.
         */
        val tutorialEdoc = arrayOf(
            TutorialSourceTranslations(
                R.drawable.tour_read_edoc_0en,
                R.drawable.tour_read_edoc_0it,
                R.drawable.tour_read_edoc_0de,
                R.drawable.tour_read_edoc_0fr,
                R.drawable.tour_read_edoc_0es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_read_edoc_1en,
                R.drawable.tour_read_edoc_1it,
                R.drawable.tour_read_edoc_1de,
                R.drawable.tour_read_edoc_1fr,
                R.drawable.tour_read_edoc_1es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_read_edoc_2en,
                R.drawable.tour_read_edoc_2it,
                R.drawable.tour_read_edoc_2de,
                R.drawable.tour_read_edoc_2fr,
                R.drawable.tour_read_edoc_2es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_read_edoc_3en,
                R.drawable.tour_read_edoc_3it,
                R.drawable.tour_read_edoc_3de,
                R.drawable.tour_read_edoc_3fr,
                R.drawable.tour_read_edoc_3es
            )
        )

        val tutorialRescueTimes = arrayOf(
            TutorialSourceTranslations(
                R.drawable.tour_rescue_times_0en,
                R.drawable.tour_rescue_times_0it,
                R.drawable.tour_rescue_times_0de,
                R.drawable.tour_rescue_times_0fr,
                R.drawable.tour_rescue_times_0es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_rescue_times_1en,
                R.drawable.tour_rescue_times_1it,
                R.drawable.tour_rescue_times_1de,
                R.drawable.tour_rescue_times_1fr,
                R.drawable.tour_rescue_times_1es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_rescue_times_2en,
                R.drawable.tour_rescue_times_2it,
                R.drawable.tour_rescue_times_2de,
                R.drawable.tour_rescue_times_2fr,
                R.drawable.tour_rescue_times_2es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_rescue_times_3en,
                R.drawable.tour_rescue_times_3it,
                R.drawable.tour_rescue_times_3de,
                R.drawable.tour_rescue_times_3fr,
                R.drawable.tour_rescue_times_3es
            ),
        )

        val tutorialSlopes = arrayOf(
            TutorialSourceTranslations(
                R.drawable.tour_slope_0en,
                R.drawable.tour_slope_0it,
                R.drawable.tour_slope_0de,
                R.drawable.tour_slope_0fr,
                R.drawable.tour_slope_0es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_slope_1en,
                R.drawable.tour_slope_1it,
                R.drawable.tour_slope_1de,
                R.drawable.tour_slope_1fr,
                R.drawable.tour_slope_1es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_slope_2en,
                R.drawable.tour_slope_2it,
                R.drawable.tour_slope_2de,
                R.drawable.tour_slope_2fr,
                R.drawable.tour_slope_2es
            ),
            TutorialSourceTranslations(
                R.drawable.tour_slope_3en,
                R.drawable.tour_slope_3it,
                R.drawable.tour_slope_3de,
                R.drawable.tour_slope_3fr,
                R.drawable.tour_slope_3es
            )
        )
    }

}
