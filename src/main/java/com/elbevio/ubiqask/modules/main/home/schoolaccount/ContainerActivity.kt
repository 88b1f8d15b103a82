/*
 * Adds a fragment chosen at run time to its container. The "class" extra gives the fragment's
 * fully qualified class name, createInstanceByClassName builds it by reflection, and the "args"
 * extra becomes its arguments.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityContainerBinding

@Deprecated(message = "禁止使用，用模版&继承，此类会导致代码排查困难")
class ContainerActivity : BaseActivity() {

    companion object {
        val TAG: String = ContainerActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContainerBinding.inflate(layoutInflater)
        setContentView(
            binding.root
        )
        // Throws NullPointerException when the intent has no "class" extra.
        val contentClass = intent!!.getStringExtra("class")!!
        val fragment = createInstanceByClassName(contentClass)
        // On null, nothing is added and the container stays empty; nor is anything added on top of
        // the fragment restored with a recreated activity.
        if (fragment != null && supportFragmentManager.findFragmentById(R.id.fl_main_content) == null) {
            // Null when no "args" extra was sent.
            fragment.arguments = intent.getBundleExtra("args")
            val supportFragmentManager = supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.fl_main_content, fragment)
            // Unlike commit, this does not throw once state is saved, but the add may then be
            // lost.
            fragmentTransaction.commitAllowingStateLoss()
        }

    }

    /**
     * Needs an accessible no-argument constructor. Any exception, such as a missing class or a
     * class that is not a Fragment, is printed and gives null.
     */
    private fun createInstanceByClassName(name: String): Fragment? {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance() as Fragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
