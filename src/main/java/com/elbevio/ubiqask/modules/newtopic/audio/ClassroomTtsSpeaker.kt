/*
 * Singleton MicrosoftTtsSpeaker subclass. The private constructor allows only the one instance
 * built in InstanceHolder, which getInstance returns.
 */
package com.elbevio.ubiqask.modules.newtopic.audio

import com.elbevio.ubiqask.modules.topic.viewmodel.MicrosoftTtsSpeaker

class ClassroomTtsSpeaker private constructor() : MicrosoftTtsSpeaker() {
    companion object {
        private val TAG: String = ClassroomTtsSpeaker::class.java.simpleName

        private val instance: ClassroomTtsSpeaker = InstanceHolder.instance
        fun getInstance(): ClassroomTtsSpeaker = instance
    }

    private object InstanceHolder {
        val instance = ClassroomTtsSpeaker()
    }
}
