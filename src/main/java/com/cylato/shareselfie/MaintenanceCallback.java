/*
 * Callback run when the user presses the maintenance dialog's neutral button.
 */
package com.cylato.shareselfie;

public interface MaintenanceCallback{
    void onAcknowledged();
}
