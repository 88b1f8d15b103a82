/*
 * Event object carrying a dismiss flag that starts as false.
 */
package com.elbevio.ubiqask.modules.main.home.personal

class PersonGradeEvent {

    /**
     * Java callers see the accessors as getisDismiss and setisDismiss, not the default names.
     */
    @get:JvmName("getisDismiss")
    @set:JvmName("setisDismiss")
    var isDismiss = false;
}
