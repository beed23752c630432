/*
 * Supplies the pages of a ViewPager2 deck of callouts. setMoments turns a medal, a weekly
 * challenge, a social check-in and achievement moments into a list of CalloutData, in that order,
 * and createFragment builds one CalloutPage per entry on demand, caching pages by position. Each
 * page reports back through two callbacks: one to be rebuilt when released and one when its
 * animation ends. AnimationController uses the end callback to advance the pager page by page
 * while shouldAnimate is set, and ends the run when the user drags or when an animation finishes
 * after animation was switched off. setMoments resets the page cache, so it has to run before the
 * pager asks for pages from the new list.
 */
package com.veltetra.brainhq.alac

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.veltetra.brainhq.app.Txt2
import com.veltetra.brainhq.models.Callout
import com.veltetra.brainhq.models.DailyProgress
import com.veltetra.brainhq.models.SocialCheckIn
import com.veltetra.brainhq.models.ViewState
import com.veltetra.brainhq.models.meterModels.MeterConfiguration
import com.veltetra.brainhq.models.meterModels.MomentData
import com.veltetra.brainhq.utils.Drawables
import java.util.Locale

class AlacCalloutPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Text and image for one page. stopAnimation checks isMedal on entry 0, and makeStale sets
     * isStale; nothing in this adapter clears either flag once set.
     */
    class CalloutData(val imageID: Int, var title: String, val body: String) {
        var isMedal: Boolean = false
        var isStale: Boolean = false

        fun makeStale() {
            isStale = true
        }
    }

    /**
     * This list decides getItemCount. calloutPageList is a lazily filled cache of built pages with
     * the same indexes, and it is replaced by an empty list whenever the data changes.
     */
    private val calloutDataList = mutableListOf<CalloutData>()
    private var calloutPageList: MutableList<CalloutPage> = ArrayList()
    /**
     * Kept across setMoments calls so stopAnimation can add the medal again. A call with a null
     * medalCallout leaves the previous value in place.
     */
    private var medalData: CalloutData? = null
    /**
     * While this is null, onPageAnimationEnd cannot move the deck to the next page.
     */
    private var pager: ViewPager2? = null
    val animationController = AnimationController()

    fun setPager(pager: ViewPager2?) {
        this.pager = pager
    }

    inner class AnimationController : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // A user drag ends the automatic run without marking moments or the challenge stale.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) stopAnimation(false)
        }

        fun onPageAnimationEnd(index: Int) {
            // An animation that ends after the run was switched off stops it and also marks
            // moments and the challenge stale.
            if (!shouldAnimate) {
                stopAnimation(true)
                return
            }

            val nextPage = index + 1

            // The deck only advances while a next page exists. With 4 entries, the end of page 2
            // moves to page 3, and the end of page 3 changes no page.
            if (nextPage < calloutPageList.size) pager?.setCurrentItem(nextPage, true)

            if (nextPage == 1) {
                // if the next page will be the second page in the deck, that's the moment we mark the moments stale
                ViewState.dailyProgress.makeCalloutMomentsStale()
            }
        }

        fun stopAnimation(makeCalloutsStale: Boolean) {
            // Because of this guard, a repeated call only does the staleness step, so pages are
            // stopped and the cache is reset once per run.
            if (shouldAnimate) {
                shouldAnimate = false

                calloutPageList.forEach { it.stopAnimation() }

                //reinstate the medal page.  First check if it's been put back
                if (!calloutDataList[0].isMedal) {
                    medalData?.let { calloutDataList.add(it) }
                    // Emptying the cache makes createFragment build every page again from the
                    // changed data list.
                    calloutPageList = ArrayList(calloutDataList.size)
                    if (medalData != null) notifyItemInserted(0)
                }
            }

            if (makeCalloutsStale) {
                ViewState.dailyProgress.makeCalloutMomentsStale()
                ViewState.dailyProgress.makeChallengeStale()
            }
        }
    }

    private var shouldAnimate = false

    /**
     * buildPage reads this flag when it creates a page, so a change affects only pages built after
     * the call.
     */
    fun setShouldAnimate(shouldAnimate: Boolean) {
        this.shouldAnimate = shouldAnimate
    }

    fun setMoments(
        medalCallout: Callout?, challengeMeter: MeterConfiguration?,
        momentDataList: List<MomentData>
    ) {
        calloutDataList.clear()

        //show the medal whenever we have one; it is made stale unless
        //  the meter is fresh with recent moments and the medal is recent
        medalCallout?.let {
            val iconRid: Int = it.iconRid
            val calTitle: String = it.title.uppercase(Locale.getDefault())
            val calBody: String = it.body
            medalData = CalloutData(iconRid, calTitle, calBody)
            medalData!!.isMedal = true

            // In every branch the medal is added whenever medalCallout is non-null. It stays fresh
            // only when the meter is fresh, recent moments exist and the medal is recent; in every
            // other case it is stale.
            if ((ViewState.dailyProgress
                    .isCalloutMeterFresh && !ViewState.dailyProgress
                    .getRecentMoments().isEmpty()) == false) {
                medalData?.let { md ->
                    calloutDataList.add(md)
                }
                //mark it stale because there are no fresh recent moments
                medalData?.makeStale()
            } else {
                //a medal that isn't recent is shown in its stale version
                if (!ViewState.dailyProgress.isMedalRecent) {
                    medalData?.makeStale()
                }

                medalData?.let { md ->
                    calloutDataList.add(md)
                }
            }
        }

        challengeMeter?.let { cm ->
            if (ViewState.dailyProgress.challegeState == DailyProgress.LOCKED) {
                //in this state the challenge is only made stale, not shown
                cm.let {
                    val iconRid: Int = Drawables.getWchallImageID(it)
                    val calTitle: String = Txt2.get("weekly-challenge")
                    val calBody: String = Txt2.getPrimaryText(it)

                    CalloutData(iconRid, calTitle, calBody).apply {
                        //make this stale
                        makeStale()
                    }
                }
            } else {
                // Outside the LOCKED state, the challenge entry is added fresh after any medal.
                cm.let {
                    val iconRid: Int = Drawables.getWchallImageID(it)
                    val calTitle: String = Txt2.get("weekly-challenge")
                    val calBody: String = Txt2.getPrimaryText(it)

                    CalloutData(iconRid, calTitle, calBody)
                }.let {
                    calloutDataList.add(it)
                }
            }
        }

        if (SocialCheckIn.shouldShowCheckinCallout()) {
            calloutDataList.add(SocialCheckIn.getCalloutData())
        }

        // Moments are listed only when the bestMoments meter is SCHEDULED, with one entry for each
        // MomentData in the given order.
        if (DailyProgress.meterInclusionState(MeterConfiguration.bestMoments) == DailyProgress.SCHEDULED) {
            for (moment in momentDataList) {
                val iconRid = Drawables.getMeterIconForMoment(moment.type.toString())

                val calTitle: String
                val calBody: String

                when (moment.type) {
                    MomentData.MomentType.PERCENT -> {
                        // The title shows 100 minus the boundary, so a boundary of 10 gives 90%.
                        // The body, after the exercise name is put in, gets the boundary itself
                        // through replacePlural.
                        calTitle = (Txt2.get(PERCENT_TITLE_KEY) + " " + (100 - moment.boundary) + "%")
                            .uppercase(Locale.getDefault())
                        calBody = Txt2.replacePlural(
                            moment.boundary,
                            Txt2.get(PERCENT_BODY_KEY).replace(
                                EXERCISE_PLACEHOLDER,
                                Txt2.exName(moment.subCategory), false
                            ), PERCENT_PLACEHOLDER
                        )
                    }

                    MomentData.MomentType.BLOCKS_COMPLETED -> {
                        // A boundary of 5 gives "5 " followed by the BLOCKS_TITLE_KEY text, all
                        // upper-cased.
                        calTitle = ("" + moment.boundary + " "
                                + Txt2.get(BLOCKS_TITLE_KEY))
                            .uppercase(Locale.getDefault())
                        calBody = Txt2.replacePlural(
                            moment.boundary,
                            Txt2.get(BLOCKS_BODY_KEY), BLOCKS_PLACEHOLDER
                        )
                    }

                    MomentData.MomentType.STARS -> {
                        calTitle = ("" + moment.boundary + " " + Txt2.get(STAR_TITLE_KEY))
                            .uppercase(Locale.getDefault())
                        calBody = Txt2.replacePlural(
                            moment.boundary, Txt2.get(
                                STAR_BODY_KEY
                            ), STAR_PLACEHOLDER
                        )
                    }

                    MomentData.MomentType.STREAK -> {
                        // Unlike the other titles, the streak title is not upper-cased. Its number
                        // comes from Txt2.ordinalWithSuffix.
                        calTitle = (Txt2.ordinalWithSuffix(moment.boundary) + " "
                                + Txt2.get(STREAK_TITLE_KEY))
                        calBody = Txt2.replacePlural(
                            moment.boundary, Txt2.get(
                                STREAK_BODY_KEY
                            ), STREAK_PLACEHOLDER
                        )
                    }

                    MomentData.MomentType.SINGULAR -> {
                        calTitle = Txt2.get(SINGULAR_TITLE_KEY)
                            .uppercase(Locale.getDefault())
                        calBody = Txt2.get(SINGULAR_BODY_KEY)
                    }

                    // These types still add an entry to the list, with an empty title and an empty
                    // body.
                    MomentData.MomentType.NONE, MomentData.MomentType.BRAIN_AQ -> {
                        calTitle = ""
                        calBody = calTitle
                    }
                }

                calloutDataList.add(CalloutData(iconRid, calTitle, calBody))
            }
        }

        // A new empty cache drops the pages built for the previous list, and createFragment builds
        // them again on request.
        calloutPageList = ArrayList(calloutDataList.size)
    }

    override fun createFragment(position: Int): Fragment {
        // Pages are cached by position; pages are built only when the cache has not reached this
        // position yet.
        while (calloutPageList.isEmpty() || calloutPageList.size <= position) {
            // Pages are appended in order, including any skipped positions, so each page keeps
            // its own index.
            calloutPageList.add(buildPage(calloutPageList.size))
        }
        // With one page cached, a request for position 3 builds pages 1, 2 and 3 and then returns
        // page 3.
        return calloutPageList[position]
    }

    /**
     * Each page gets its index, its data, the current shouldAnimate and two callbacks into this
     * adapter. The index must lie within calloutDataList.
     */
    private fun buildPage(index: Int): CalloutPage {
        return CalloutPage(
            { posReleasing -> releasePage(posReleasing) },
            index,
            calloutDataList[index],
            { animCompleting -> animationController.onPageAnimationEnd(animCompleting) },
            shouldAnimate
        )
    }

    /**
     * The count comes from the data list, not the page cache, which may hold fewer pages until
     * they are requested.
     */
    override fun getItemCount(): Int {
        return calloutDataList.size
    }

    /**
     * A page calls this through the callback made in buildPage. An index past the cache, as after
     * a cache reset, is ignored.
     */
    private fun releasePage(index: Int) {
        // A released entry is replaced by a fresh page at the same index, so later cached
        // positions stay in place.
        if (index < calloutPageList.size) calloutPageList[index] = buildPage(index)
    }

    /**
     * The keys are looked up through Txt2, and the placeholders are the markers replaced in the
     * looked-up text.
     */
    companion object {
        const val PERCENT_TITLE_KEY = "prf-top-perc-prefix"
        const val PERCENT_BODY_KEY =
            "moments-percentile-msg"
        const val PERCENT_PLACEHOLDER = "{{percent}}"
        const val EXERCISE_PLACEHOLDER = "{{ex}}"
        const val BLOCKS_TITLE_KEY = "label-levels-passed"
        const val BLOCKS_BODY_KEY = "moments-levels-msg"
        const val BLOCKS_PLACEHOLDER = "{{levels}}"
        const val STAR_TITLE_KEY = "prof-stars"
        const val STAR_BODY_KEY = "moments-stars-msg"
        const val STAR_PLACEHOLDER = "{{stars}}"
        const val STREAK_TITLE_KEY = "spark-day"
        const val STREAK_BODY_KEY = "moments-streak-msg"
        const val STREAK_PLACEHOLDER = "{{days}}"
        const val SINGULAR_TITLE_KEY =
            "moments-disp-singular-return.pre"
        const val SINGULAR_BODY_KEY =
            "moments-disp-singular-return.post"
    }
}
