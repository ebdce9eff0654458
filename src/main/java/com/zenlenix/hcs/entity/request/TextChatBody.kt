/*
 * Holds one chat message string, marked @Keep against code shrinking.
 */
package com.zenlenix.hcs.entity.request

import androidx.annotation.Keep

@Keep
class TextChatBody(val message: String)
