/*
 * Marker interface that extends Presenter and adds no members.
 */
package com.elbevio.ubiqask.modules.topic.presenter

import com.elbevio.ubiqask.base.Presenter

interface ITTSPresenter : Presenter
