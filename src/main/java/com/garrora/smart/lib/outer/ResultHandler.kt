package com.garrora.smart.lib.outer

/**
 * Receives the result of an asynchronous kit call.
 */
interface ResultHandler<T>
