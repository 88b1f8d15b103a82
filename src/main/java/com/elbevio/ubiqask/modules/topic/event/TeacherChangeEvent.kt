/*
 * Declares TeacherChangeEvent, an empty class with no fields, methods or constructor parameters.
 */
package com.elbevio.ubiqask.modules.topic.event

class TeacherChangeEvent
