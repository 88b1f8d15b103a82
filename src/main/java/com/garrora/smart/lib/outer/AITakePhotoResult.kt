package com.garrora.smart.lib.outer

/**
 * One result of [ITakePhoto.getTakePhotoUrl].
 */
class AITakePhotoResult
