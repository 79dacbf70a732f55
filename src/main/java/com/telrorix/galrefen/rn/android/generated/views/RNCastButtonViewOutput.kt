/*
 * Lists what a view sends out: its tag and tap callback.
 */
package com.telrorix.galrefen.rn.android.generated.views

interface RNCastButtonViewOutput {
  var viewId: Int
  val onTapEvent: () -> Unit
}
