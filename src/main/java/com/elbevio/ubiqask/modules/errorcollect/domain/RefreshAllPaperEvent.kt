/*
 * Event with no fields; only its type carries meaning.
 */
package com.elbevio.ubiqask.modules.errorcollect.domain

class RefreshAllPaperEvent()
