/*
 * Lists the two pages a homework flow can start from, each tagged with a string.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask

enum class HwPageFrom(value: String) {

    HomeWorkList("list"),
    MainDialog("Dialog")
}
