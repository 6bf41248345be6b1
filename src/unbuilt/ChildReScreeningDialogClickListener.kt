/*
 * Routes an Android dialog click to ChildReScreening.onDialogClick, handing over a screening
 * instance, thirty-two object boxes and a text string. Unlike the adult listener, it has no int
 * box, and its boxes are numbered from 1. The boxes are Kotlin Ref holders, so the handler and the
 * code that built the dialog share the same mutable cells. A value the handler writes through a
 * box can be seen by any other holder of that box.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

// Forwards a dialog button click, along with the state captured when the dialog was built.
class ChildReScreeningDialogClickListener(
    val screening: ChildReScreening,
    val ref1: Ref.ObjectRef<*>,
    val ref2: Ref.ObjectRef<*>,
    val ref3: Ref.ObjectRef<*>,
    val ref4: Ref.ObjectRef<*>,
    val ref5: Ref.ObjectRef<*>,
    val ref6: Ref.ObjectRef<*>,
    val ref7: Ref.ObjectRef<*>,
    val ref8: Ref.ObjectRef<*>,
    val ref9: Ref.ObjectRef<*>,
    val ref10: Ref.ObjectRef<*>,
    val ref11: Ref.ObjectRef<*>,
    val ref12: Ref.ObjectRef<*>,
    val ref13: Ref.ObjectRef<*>,
    val ref14: Ref.ObjectRef<*>,
    val ref15: Ref.ObjectRef<*>,
    val ref16: Ref.ObjectRef<*>,
    val ref17: Ref.ObjectRef<*>,
    val ref18: Ref.ObjectRef<*>,
    val ref19: Ref.ObjectRef<*>,
    val ref20: Ref.ObjectRef<*>,
    val ref21: Ref.ObjectRef<*>,
    val ref22: Ref.ObjectRef<*>,
    val ref23: Ref.ObjectRef<*>,
    val ref24: Ref.ObjectRef<*>,
    val ref25: Ref.ObjectRef<*>,
    val ref26: Ref.ObjectRef<*>,
    val ref27: Ref.ObjectRef<*>,
    val ref28: Ref.ObjectRef<*>,
    val ref29: Ref.ObjectRef<*>,
    val ref30: Ref.ObjectRef<*>,
    val ref31: Ref.ObjectRef<*>,
    val ref32: Ref.ObjectRef<*>,
    val text: String
) : DialogInterface.OnClickListener {

    /**
     * Each click makes a fresh call with the same captured boxes, so values they hold can differ
     * from one click to the next.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The screening comes first, then boxes 1 to 32 in order, the text, the dialog and the
        // which value; this order must match onDialogClick's parameters.
        ChildReScreening.onDialogClick(
            screening, ref1, ref2, ref3, ref4, ref5, ref6, ref7, ref8, ref9, ref10,
            ref11, ref12, ref13, ref14, ref15, ref16, ref17, ref18, ref19, ref20, ref21, ref22, ref23, ref24, ref25, ref26, ref27,
            ref28, ref29, ref30, ref31, ref32, text, dialog, which
        )
    }
}
