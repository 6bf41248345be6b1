/*
 * Routes an Android dialog click to AdultReScreening.onDialogClick, handing over a screening
 * instance, one int box, twenty object boxes and a text string. The boxes are Kotlin Ref holders,
 * so the handler and the code that built the dialog share the same mutable cells. A value the
 * handler writes through a box can be seen by any other holder of that box.
 */
package d2d.v3m.`in`.ui.rescreening.Dashboard.ProjectList.ReferralList.MemberReScreening

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

// Forwards a dialog button click, along with the state captured when the dialog was built.
class AdultReScreeningDialogClickListener(
    val ref0: Ref.ObjectRef<*>,
    val screening: AdultReScreening,
    val intRef: Ref.IntRef,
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
    val text: String
) : DialogInterface.OnClickListener {

    /**
     * Each click makes a fresh call with the same captured boxes, so values they hold can differ
     * from one click to the next.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog and the which value go last, after the captured values; the argument order
        // must match onDialogClick's parameters.
        AdultReScreening.onDialogClick(
            ref0, screening, intRef, ref1, ref2, ref3, ref4, ref5, ref6, ref7, ref8, ref9, ref10,
            ref11, ref12, ref13, ref14, ref15, ref16, ref17, ref18, ref19, text, dialog, which
        )
    }
}
