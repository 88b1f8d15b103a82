/*
 * Declares the class Mp3TtsManager, which has no members or constructor parameters.
 */
package com.elbevio.ubiqask.modules.aidia.common

class Mp3TtsManager
