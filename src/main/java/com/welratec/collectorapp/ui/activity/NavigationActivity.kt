/*
 * Hosts a bottom navigation bar bound to the mainNavHost graph, plus a FAB whose look shows
 * whether the dashboard is active. Three paths restyle the FAB: the destination listener
 * (dashboard only), the item-selected listener (dashboard, history, job) and the FAB click, which
 * navigates up whenever the current destination is not the dashboard. The selected style uses a
 * colorTabSelected background with ic_dashboard filtered in colorTabUnselect. The unselected style
 * uses a white background with ic_dashboard_unselect filtered in colorTabSelected.
 */
package com.welratec.collectorapp.ui.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseActivity
import com.welratec.collectorapp.base.BaseApplication
import com.welratec.collectorapp.databinding.ActivityNavigationBinding
import com.welratec.collectorapp.viewmodel.MainViewModel

class NavigationActivity : BaseActivity<ActivityNavigationBinding>(ActivityNavigationBinding::inflate){

    lateinit var mMainViewModel: MainViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // The user time zone is set on the application singleton each time this activity is
        // created, before any screen is wired up.
        BaseApplication.SINGLETON_INSTANCE.setUserTimeZone()
        mMainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        binding.toolbar.root.let { setSupportActionBar(it) }
        val navHostFragment =
            (supportFragmentManager.findFragmentById(R.id.mainNavHost) as? NavHostFragment)
        navHostFragment?.let {
            // The item-selected listener set further down replaces the one installed here, which
            // is why that listener calls onNavDestinationSelected itself.
            binding.bottomNavigation.setupWithNavController(
                it.navController
            )
            // Only arrival at the dashboard restyles the FAB here; the other tabs are styled by
            // the item-selected listener.
            it.navController.addOnDestinationChangedListener { _, destination, _ ->
                if (destination.id == R.id.dashboard) {
                    binding.fab.apply {
                        // Posting queues the restyle on the view's message queue, so it runs after
                        // the current destination-change callback returns.
                        post {
                            background.setTint(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.colorTabSelected
                                )
                            )
                            setImageDrawable(
                                ContextCompat.getDrawable(
                                    applicationContext,
                                    R.drawable.ic_dashboard
                                )
                            )
                            setColorFilter(
                                ContextCompat.getColor(
                                    applicationContext,
                                    R.color.colorTabUnselect
                                )
                            )
                        }
                    }
                }
            }
        }

        // Having a reselect listener means reselecting the current tab does not reach the
        // item-selected listener, so reselecting does nothing.
        binding.bottomNavigation.setOnNavigationItemReselectedListener {

        }

        binding.bottomNavigation.setOnItemSelectedListener {
            // The result of onNavDestinationSelected is ignored; the listener returns true
            // regardless, so the tapped item is shown as selected.
            navHostFragment?.let {
                navHost ->
                NavigationUI.onNavDestinationSelected(it, navHost.navController)
            }
            when (it.itemId) {
                R.id.dashboard -> {
                    binding.fab.apply {
                        background.setTint(ContextCompat.getColor(applicationContext, R.color.colorTabSelected))
                        setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_dashboard))
                        setColorFilter(ContextCompat.getColor(applicationContext, R.color.colorTabUnselect))
                    }

                }

                // History and job apply the same unselected style.
                R.id.history -> {
                    binding.fab.apply {
                        background.setTint(ContextCompat.getColor(applicationContext, R.color.white))
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.ic_dashboard_unselect
                            )
                        )
                        setColorFilter(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorTabSelected
                            )
                        )
                    }
                }

                R.id.job -> {
                    binding.fab.apply {
                        background.setTint(ContextCompat.getColor(applicationContext, R.color.white))
                        setImageDrawable(
                            ContextCompat.getDrawable(
                                applicationContext,
                                R.drawable.ic_dashboard_unselect
                            )
                        )
                        setColorFilter(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorTabSelected
                            )
                        )
                    }
                }
            }
            return@setOnItemSelectedListener true
        }


        binding.fab.setOnClickListener {
            // If the nav host is missing, the left side is null, so isSelected is false and the
            // restyle below still runs.
            val isSelected = navHostFragment?.navController?.currentDestination?.id == R.id.dashboard
            if (!isSelected) {
                // The FAB is restyled right away instead of waiting for the destination listener,
                // which only restyles on reaching the dashboard.
                navHostFragment?.navController?.navigateUp()
                binding.fab.apply {
                    background.setTint(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.colorTabSelected
                        )
                    )
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.ic_dashboard
                        )
                    )
                    setColorFilter(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.colorTabUnselect
                        )
                    )
                }

            }
        }
    }

}
