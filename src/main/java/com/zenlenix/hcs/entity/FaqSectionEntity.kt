/*
 * Groups a category label, in plain and Chinese forms, with that category's question-and-answer
 * entries.
 */
package com.zenlenix.hcs.entity

class FaqSectionEntity(val categoryLabel: String, val categoryLabelChinese: String, val questionsAndAnswers: List<FaqEntity>)
