/*
 * Single shared holder for the current NewConfigEntity that notifies observers on each assignment.
 * Setting newConfigEntity stores it, calls the one primary listener, then each listener in the
 * list, all on the assigning thread. The list is copy-on-write, so a listener may add or remove
 * listeners during a notification without breaking the loop.
 */
package com.evrirex.common.config

import java.util.concurrent.CopyOnWriteArrayList

class NewAskAppConfig private constructor() {

    fun init() {

    }

    private var mConfigDataChangeListener: ConfigDataChangeListener? = null

    var newConfigEntity: NewConfigEntity? = null
        set(configEntity) {
            field = configEntity
            // Fires on every assignment, including null or the same value again.
            mConfigDataChangeListener?.onConfigDataChange()

            for (listener in newConfigDataChangeListeners) {
                listener.onConfigDataChange()
            }
        }


    fun setConfigDataChangeListener(listener: ConfigDataChangeListener?) {
        this.mConfigDataChangeListener = listener
    }

    private val newConfigDataChangeListeners = CopyOnWriteArrayList<ConfigDataChangeListener>()

    fun setNewConfigDataChangeListener(listener: ConfigDataChangeListener?) {
        // Drops every listener added earlier; passing null leaves the list empty.
        newConfigDataChangeListeners.clear()
        if (listener != null) {
            newConfigDataChangeListeners.add(listener)
        }
    }

    fun addNewConfigDataChangeListener(listener: ConfigDataChangeListener) {
        this.newConfigDataChangeListeners.add(listener)
    }

    fun removeNewConfigDataChangeListener(listener: ConfigDataChangeListener) {
        this.newConfigDataChangeListeners.remove(listener)
    }

    companion object {
        private val instanceObj: NewAskAppConfig by lazy { NewAskAppConfig() }

        @JvmStatic
        fun getInstance() = instanceObj
    }


    interface ConfigDataChangeListener {
        fun onConfigDataChange()
    }


}
