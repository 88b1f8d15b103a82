/*
 * Ten constants: six MORE_ states, plus show and hide pairs for login and small loading.
 */
package com.elbevio.ubiqask.modules.base

enum class MainExtDataState {
    MORE_LOADING,
    MORE_SUCCESS,
    MORE_ERROR,
    MORE_WITH,
    MORE_WITHOUT,
    MORE_COMPLETE,
    SHOW_LOGIN,
    HIDE_LOGIN,
    SHOW_SMALL_LOADING,
    HIDE_SMALL_LOADING,
}
