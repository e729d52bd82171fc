/*
 * Holds a value for a fragment and sets it to null when that fragment's view is destroyed, through
 * a lifecycle callback that unregisters itself after firing.
 */
package com.drabevan.aat.util

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

class AutoClearedValue<T>(fragment:Fragment,private var value:T?){

    init {
        // If the fragment has no manager yet, no callback is registered and the value is never
        // cleared.
        val fragmentManager:FragmentManager? = fragment.fragmentManager
        fragmentManager?.registerFragmentLifecycleCallbacks(object :FragmentManager.FragmentLifecycleCallbacks(){
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                if(f===fragment){
                    value = null
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        },false)
    }
    fun get():T?{
        return value
    }
}
