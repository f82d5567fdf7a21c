/*
 * Pairs the Umeng app key and channel; either is empty when its manifest entry is missing.
 */
package com.bx.game.licle

class UmengMetaData(val appKey: String, val channel: String)
