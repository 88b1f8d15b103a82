/*
 * Declares an empty class with no fields or methods, so only its type identifies an instance.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

class TrainingConfigChangeEvent
