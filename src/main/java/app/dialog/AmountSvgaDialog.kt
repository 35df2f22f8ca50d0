@file:JvmName("AmountSvgaDialogExt")

package app.dialog

import app.home.activity.BaseActivity
import com.callenia.module.home.task.AmountData

// The Kotlin form of AmountSvgaDialogKt.showAmountSvgaDialog, called as an extension on the activity.
fun BaseActivity.showAmountSvgaDialog(amountData: AmountData) = AmountSvgaDialogKt.showAmountSvgaDialog(this, amountData)
