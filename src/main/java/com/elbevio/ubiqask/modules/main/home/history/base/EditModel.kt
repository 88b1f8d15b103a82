/*
 * Chooses the bottom action that editMode shows: insert into the error book, or delete.
 */
package com.elbevio.ubiqask.modules.main.home.history.base

enum class EditModel {
    ADD_ERROR_BOOK_MODEL,
    DELETE_MODEL
}
