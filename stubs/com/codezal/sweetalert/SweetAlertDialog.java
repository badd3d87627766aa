// Stand-in for the SweetAlert dialog under the name the app imports: it hands on to the served
// cn.pedant.SweetAlert.SweetAlertDialog (f0ris sweetalert 1.6.2), same members and type numbers.
package com.codezal.sweetalert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {
    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
