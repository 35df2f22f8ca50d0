@file:JvmName("AmountSvgaDialogExt")

package app.dialog

import app.home.activity.HomeActivity2
import com.callenia.module.home.task.AmountData

// The Kotlin form of AmountSvgaDialogKt.showAmountSvgaDialog, called as an extension on the activity.
fun HomeActivity2.showAmountSvgaDialog(amountData: AmountData) = AmountSvgaDialogKt.showAmountSvgaDialog(this, amountData)
