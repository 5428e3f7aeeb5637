/*
 * Draws the body of a dialog for recording a taken dose, using state holders that the caller
 * creates and passes in. The class is itself a composable function value, so invoking it draws a
 * scrolling column: a medicine dropdown, an editable amount next to a read-only stock field, and
 * read-only date and time fields. Every edit writes straight into the shared holders, so the
 * caller reads the selection, amount, date and time from them. Tapping the date or time field only
 * sets showDate or showTime to true, and the caller has to show the pickers and write the results
 * back.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import kotlin.Pair
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.model.MedicineMain
import ru.cyvolor.homemedkit.utils.decimalFormat

class DialogAddTakenContent(
    private val expanded: MutableState<Boolean>,
    private val medicine: MutableState<MedicineMain?>,
    private val medicines: List<MedicineMain>,
    private val amount: MutableState<String>,
    private val date: MutableLongState,
    private val showDate: MutableState<Boolean>,
    private val time: MutableState<Pair<Int, Int>>,
    private val showTime: MutableState<Boolean>
) : @Composable () -> Unit {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        Column(
            Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // onExpandedChange stores the box's requested open state in expanded. The same holder
            // goes to DropdownMenuItems, together with the selection holder medicine and the list.
            ExposedDropdownMenuBox(
                expanded = expanded.value,
                onExpandedChange = { expanded.value = it }) {
                DropdownMenuItems(medicine, expanded, medicines)
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Typed text goes through amount.validateAmount instead of a direct assignment, so
                // amount changes only as that extension allows.
                OutlinedTextField(
                    value = amount.value,
                    onValueChange = { amount.validateAmount(it) },
                    modifier = Modifier.weight(0.5f),
                    label = { Text(stringResource(R.string.text_amount)) },
                    placeholder = { Text(stringResource(R.string.placeholder_amount)) },
                    // Shows the decimal separator as a comma
                    visualTransformation = remember {
                        // Each '.' becomes one ',', so the length and character positions stay the
                        // same and OffsetMapping.Identity still maps the cursor correctly. For
                        // example, amount holds "1.5" and the field shows "1,5". remember keeps
                        // one transformation instance across recompositions.
                        VisualTransformation { originalText ->
                            val transformedText = originalText.text.replace('.', ',')
                            TransformedText(
                                text = AnnotatedString(transformedText),
                                offsetMapping = OffsetMapping.Identity
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )

                // This field only displays data, because readOnly is set and onValueChange ignores
                // input. It stays empty while no medicine is selected. Otherwise prodAmount is
                // shown through decimalFormat, and a null prodAmount passes an empty string to
                // decimalFormat.
                OutlinedTextField(
                    value = if (medicine.value != null) (medicine.value?.prodAmount?.toString() ?: "").decimalFormat() else "",
                    onValueChange = {},
                    modifier = Modifier.weight(0.5f),
                    readOnly = true,
                    label = { Text(stringResource(R.string.text_in_stock)) },
                    placeholder = { Text(stringResource(R.string.placeholder_in_stock)) },
                    suffix = { MedicineAmountSuffix(medicine = medicine) },
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The field shows date.longValue formatted by validateDate and is never edited
                // here.
                OutlinedTextField(
                    value = date.longValue.validateDate(),
                    onValueChange = {},
                    modifier = Modifier.weight(0.5f).pointerInput(Unit) {
                        // The text field handles taps itself, so the gesture is read in the
                        // Initial pass, before the field's own handlers see it.
                        // waitForUpOrCancellation returns null when the gesture is cancelled, so
                        // only a completed press-and-release sets showDate. pointerInput(Unit)
                        // never restarts this block, which works because showDate is a fixed
                        // constructor value.
                        awaitEachGesture {
                            awaitFirstDown(pass = PointerEventPass.Initial)
                            waitForUpOrCancellation(PointerEventPass.Initial)?.let { showDate.value = true }
                        }
                    },
                    readOnly = true,
                    label = { Text(stringResource(R.string.text_date)) },
                    placeholder = { Text(stringResource(R.string.placeholder_date)) }
                )

                // The time is held as a Pair of two Ints and shown through validateTime. Like the
                // date field, it opens its picker only by setting showTime.
                OutlinedTextField(
                    value = time.value.validateTime(),
                    onValueChange = {},
                    modifier = Modifier.weight(0.5f).pointerInput(Unit) {
                        awaitEachGesture {
                            awaitFirstDown(pass = PointerEventPass.Initial)
                            // This is the same Initial-pass tap detection as the date field, and a
                            // cancelled gesture leaves showTime unchanged.
                            waitForUpOrCancellation(PointerEventPass.Initial)?.let { showTime.value = true }
                        }
                    },
                    readOnly = true,
                    label = { Text(stringResource(R.string.text_time)) },
                    placeholder = { Text(stringResource(R.string.placeholder_time)) }
                )
            }
        }
    }
}
