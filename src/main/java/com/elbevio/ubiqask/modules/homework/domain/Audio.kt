/*
 * Audio entry with optional ASR text and URL, and a mutable duration defaulting to 0.
 */
package com.elbevio.ubiqask.modules.homework.domain

data class Audio(val asrText: String?, val url: String?, var duration: Long? = 0)
