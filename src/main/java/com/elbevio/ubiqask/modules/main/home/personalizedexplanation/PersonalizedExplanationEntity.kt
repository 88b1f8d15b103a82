package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

/**
 * userConfig is fixed once built, while the option lists can be replaced.
 */
data class PersonalizedExplanationEntity(
    var socraticType: List<SocraticType>,
    var speedOption: List<SpeedOption>,
    var teachType: List<TeachType>,
    var timbre: List<Timbre>,
    val userConfig: UserConfig
)
