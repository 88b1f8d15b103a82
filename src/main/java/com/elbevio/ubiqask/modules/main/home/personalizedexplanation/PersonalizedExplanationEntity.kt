/*
 * Holds the option list for each explanation setting, plus the user's current configuration.
 */
package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

data class PersonalizedExplanationEntity(
    var socraticType: MutableList<SocraticType>,
    var speedOption: MutableList<SpeedOption>,
    var teachType: MutableList<TeachType>,
    var timbre: MutableList<Timbre>,
    val userConfig: UserConfig
)
