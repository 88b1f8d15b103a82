/*
 * Lists the school-account flow's start pages, each with a fixed integer id.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

enum class StartPage(val id: Int) {
    SCHOOL(0),
    INPUT_CODE(1),
    GRADE(2);
}
