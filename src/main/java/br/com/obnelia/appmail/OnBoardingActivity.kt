/*
 * Runs a four-page onboarding pager whose bottom button moves forward and whose other button skips
 * straight to the end. Finishing or skipping stores ONBOARDING_FINISH and replaces this activity
 * with StartActivity. The storage permission can be requested in two ways: by pressing next on
 * page 0, or by arriving on page 1 through onPageSelected. Either way sets a flag, so
 * onRequestPermissionsResult then moves the pager one page further and resumes the animation. Page
 * changes, skips and completion are reported to analytics under the TUTORIAL screen.
 */
package br.com.obnelia.appmail

import app.analytics.AnalyticsLabels
import app.analytics.AnalyticsScreen
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import common.PermissionType
import app.ui.PermissionHelper
import app.ui.binding.MainTabsBinding
import onboarding.OnBoardingAnimationController
import onboarding.OnBoardingFragment
import settings.PreferenceKey

class OnBoardingActivity : FragmentActivity(), ViewPager.OnPageChangeListener {

    /**
     * Set when the permission was requested from the next button on page 0, so arriving on page 1
     * afterwards does not ask again.
     */
    private var permissionAskedOnStart: Boolean = false
    private var storagePermissionSkipped: Boolean = false

    /**
     * Set when arriving on page 1 triggered the request, so the request happens at most once per
     * activity instance.
     */
    private var permissionRequested: Boolean = false

    /**
     * Holds the last tracked 1-based page number, or -1 before the first onPageSelected call.
     */
    private var currentPage = -1

    private lateinit var binding: MainTabsBinding
    private lateinit var animationController: OnBoardingAnimationController

    private fun openStartActivity() {
        startActivity(Intent(this, StartActivity::class.java))
        finish()
    }

    private fun advanceOrFinish() {
        if (!advancePage()) {
            trackConclude()
            completeOnboarding()
        }
    }

    private fun completeOnboarding() {
        val preferences = AppMail.preferences()
        preferences.put(PreferenceKey.ONBOARDING_FINISH, true)
        openStartActivity()
    }

    /**
     * Index 3 is the last of the 4 pages created in onCreate; if the page count changes, this
     * index and that count must change together.
     */
    private fun canGoForward(): Boolean = binding.pager.currentItem != 3

    private fun canGoBack(): Boolean = binding.pager.currentItem != 0

    private fun trackConclude() = AppMail.analytics.trackEvent(AnalyticsScreen.TUTORIAL, "concluir")

    /**
     * Reads currentPage before onPageSelected overwrites it, so the event names the previous page
     * and the new one.
     */
    private fun trackPageChange(page: Int) = AppMail.analytics.trackEvent(AnalyticsScreen.TUTORIAL, "pagina_de_" + (currentPage) + "_para_" + page)

    private fun advancePage(): Boolean {
        if (canGoForward()) {
            binding.tabs.verticalScrollbarPosition = binding.pager.currentItem + 1
            binding.pager.currentItem += 1
            return true
        }
        return false
    }

    private fun goBackPage(): Boolean {
        if (canGoBack()) {
            binding.tabs.verticalScrollbarPosition = binding.pager.currentItem - 1
            binding.pager.currentItem -= 1
            return true
        }
        return false
    }

    private fun showFirstPage() {
        this.onPageSelected(0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * On the last page the button label switches to the sign-in text, because pressing it there
     * completes onboarding.
     */
    override fun onPageSelected(position: Int) {
        binding.signupButton.text = if (canGoForward()) getString(R.string.onboarding_signup_button_label) else {
            getString(R.string.onboarding_signin_button_label)
        }
        var continueNavigation = true
        // Reaching page 1 without any earlier request asks for storage access and marks the
        // navigation as interrupted for the animation.
        if (position == 1 && !permissionAskedOnStart && !permissionRequested) {
            // request permission or break flow
            val permission = PermissionType.READ_WRITE_EXTERNAL_STORAGE
            if (!PermissionHelper.hasPermission(this, permission)) {
                PermissionHelper.requestPermission(this, permission)
                permissionRequested = true
                continueNavigation = false
            }
        }
        if (continueNavigation) {
            val fragment = binding.pager.adapter?.instantiateItem(binding.pager, position)
            if (fragment is OnBoardingFragment) {
            }
        }
        // The first call only records page 1. Later calls report the change, e.g. moving from
        // position 0 to 1 with currentPage 1 sends "pagina_de_1_para_2".
        var page = 1
        if (currentPage >= 0) {
            page = position + 1
            trackPageChange(page)
        }
        currentPage = page
        animationController.playPage(position, continueNavigation)
    }

    override fun onBackPressed() {
        if (!goBackPage()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainTabsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        animationController = OnBoardingAnimationController(binding.animation)

        val pageAdapter = OnBoardingPagerAdapter(supportFragmentManager, 4)

        binding.pager.addOnPageChangeListener(this)
        // The adapter is set after the listener is added, and the posted showFirstPage runs
        // onPageSelected(0) so the label, tracking and animation are initialised for the first
        // page.
        binding.pager.adapter = pageAdapter

        // force update
        binding.pager.post { showFirstPage() }

        binding.tabs.setupWithViewPager(binding.pager, true)

        binding.loginButton.setOnClickListener { onSkipClick(it) }

        binding.signupButton.setOnClickListener { onNextClick(it) }
    }

    private fun onSkipClick(view: View) {
        AppMail.analytics.trackEvent(AnalyticsScreen.TUTORIAL, "pular_da_pagina_" + (binding.pager.currentItem + 1))
        completeOnboarding()
    }

    private fun onNextClick(view: View) {
        // On page 0 without permission, the method returns before advancing; the permission result
        // callback advances the pager instead.
        when (binding.pager.currentItem) {
            0 -> {
                // request storage permission
                val permission = PermissionType.READ_WRITE_EXTERNAL_STORAGE
                if (!PermissionHelper.hasPermission(this, permission)) {
                    PermissionHelper.requestPermission(this, permission)
                    permissionAskedOnStart = true
                    return
                }
            }
            1 -> {
                // storage permission skipped
                storagePermissionSkipped = true
            }
        }
        advanceOrFinish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Either flag, once set, stays true, so the pager advances one page on every permission
        // result whether or not access was granted.
        if (permissionRequested || permissionAskedOnStart) {
            binding.pager.currentItem += 1
        }
        animationController.resume()
    }

    override fun onResume() {
        super.onResume()
        AppMail.analytics.trackScreen(AnalyticsScreen.TUTORIAL, AnalyticsLabels.of("tutorial"))
    }

    companion object {
    }
}
