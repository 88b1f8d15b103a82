package com.garrora.smart.lib.outer

/**
 * Options handed to [ITakePhoto.init].
 */
class AIConfigOptions
