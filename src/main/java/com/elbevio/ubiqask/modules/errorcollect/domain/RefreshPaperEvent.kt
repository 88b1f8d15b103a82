/*
 * Immutable event value that carries one integer index.
 */
package com.elbevio.ubiqask.modules.errorcollect.domain

data class RefreshPaperEvent(val index: Int)
