/*
 * Lists the outcome states that wrappers such as SignInResponse carry in their status field.
 */
package com.zenlenix.hcs.entity

enum class Status {
    LOADING, SUCCESS, ERROR, EMPTY, PAIRED, UNPAIRED, FAIL, SUCCESSCHANGE,ISREGISTERED
}
