/*
 * Pairs a question with its answer URL. Each is given in both languages through FaqAnswer.
 */
package com.zenlenix.hcs.entity

class FaqEntity(val question: FaqAnswer, val answerUrl: FaqAnswer)
