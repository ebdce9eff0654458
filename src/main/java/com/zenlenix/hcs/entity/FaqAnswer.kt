/*
 * Holds one text in both a Chinese and an English version.
 */
package com.zenlenix.hcs.entity

class FaqAnswer(val chinese: String, val english: String)
