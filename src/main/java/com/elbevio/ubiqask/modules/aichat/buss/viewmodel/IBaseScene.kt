/*
 * Declares an empty interface that BaseScene implements; it carries no members.
 */
package com.elbevio.ubiqask.modules.aichat.buss.viewmodel

interface IBaseScene
