/*
 * Declares SearchAPI as a marker interface with no members.
 */
package com.garrora.smart.lib.outer.api

interface SearchAPI
