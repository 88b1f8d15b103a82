/*
 * Empty class with a bare companion object that declares no members.
 */
package com.elbevio.studentclaw.camera.domain

class CameraBusinessConfig {

    companion object

}
