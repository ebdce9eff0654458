/*
 * Lists job kinds, each carrying a type string equal to its name.
 */
package com.zenlenix.hcs.entity

enum class JobType(val type: String) {
    Export("Export"), Import("Import"), Return("Return"), Collect("Collect"), Send("Send")
}
