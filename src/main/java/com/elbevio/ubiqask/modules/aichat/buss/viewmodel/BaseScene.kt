/*
 * Abstract fragment base that joins BaseContentFragment with IBaseScene and adds nothing.
 */
package com.elbevio.ubiqask.modules.aichat.buss.viewmodel

import com.elbevio.ubiqask.modules.base.BaseContentFragment

abstract class BaseScene : BaseContentFragment(), IBaseScene
