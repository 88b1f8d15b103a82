/*
 * Concrete BaseScene subclass that adds no members of its own.
 */
package com.elbevio.ubiqask.modules.aichat.buss.viewmodel

class ChatDotScene : BaseScene() {

}
