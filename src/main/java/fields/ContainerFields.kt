/*
 * Three classes of the same shape, one per editable field, so the field's kind travels as the type
 * while its id, input and reporting flag look alike.
 */
package fields

import android.widget.EditText

// The job screen's editable container fields: the container's id, its input (null when the field
// is shown read-only) and whether the driver has to report the value.

class ContainerNumberField(val id: Int, val editText: EditText?, val driverToReport: Boolean?)

class SerialNumberField(val id: Int, val editText: EditText?, val driverToReport: Boolean?)

class TareWeightField(val id: Int, val editText: EditText?, val driverToReport: Boolean?)
