/*
 * Carries two nullable maps keyed by string, both unset until assigned.
 */
package com.elbevio.ubiqask.modules.topic.tts

class TtsConfigParams {

    var ttsConfigBean: Map<String, Any>? = null
    var parseConfigBean: Map<String, Any>? = null

}
