/*
 * Gives the onboarding pager a fixed number of pages. Each page is a new OnBoardingFragment for
 * its position, and only the page on screen is resumed.
 */
package br.com.obnelia.appmail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import onboarding.OnBoardingFragment

/** The onboarding's [count] pages. */
class OnBoardingPagerAdapter(fragmentManager: FragmentManager, private val count: Int) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = count

    override fun getItem(position: Int): Fragment = OnBoardingFragment.newInstance(position)
}
