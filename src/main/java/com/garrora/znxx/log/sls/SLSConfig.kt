/*
 * Holds connection settings and the target log store; only endpoint can be reassigned.
 */
package com.garrora.znxx.log.sls

data class SLSConfig(var endpoint: String,
                     val project: String,
                     val accessKeyId: String,
                     val accessKeySecret: String,
                     val logStore: String)
