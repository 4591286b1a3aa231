/*
 * Click handler for the maintenance dialog's neutral button. It ignores which dialog and button
 * fired and forwards the click to the server's MaintenanceCallback.
 */
package com.cylato.shareselfie;

import android.content.DialogInterface;

class MaintenanceDialogListener implements DialogInterface.OnClickListener {
    
    final SelfieServer server;
    
    MaintenanceDialogListener(SelfieServer server) {
        this.server = server;
    }
    

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Notify the callback that the user acknowledged the maintenance dialog
        server.maintenanceCallback.onAcknowledged();
    }

}
