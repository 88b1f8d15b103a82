/*
 * Declares an empty class that extends nothing and has no members.
 */
package com.elbevio.ubiqask.modules.aichat.buss.viewmodel

class ChooseScenseDialog
