/*
 * Formats error text and posts it under the field r through SelfieServer.post. A failed post is
 * only logged and never retried.
 */
package com.cylato.shareselfie;

import java.io.IOException;

/**
 * Sends error reports to the server's error_report.php. Each report goes out on a thread of its
 * own, so one can be made from any thread.
 */
class ErrorReporter {

    ErrorReporter() {
    }

    /**
     * Creating the object sends the report at once, so callers use new ErrorReporter(text) as a
     * fire-and-forget call.
     */
    ErrorReporter(String report) {
        send(report);
    }

    /**
     * Reports a picture of the given category and list position that could not be downloaded.
     */
    void reportImageError(String category, String position, String id, String url) {
        send("Image download error - category: " + category + " | position: " + position + " | id: " + id + " | url: " + url);
    }

    private static void send(final String report) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SelfieServer.post("https://www.photo-share.example/apps/selfie/json/error_report.php", "r", report);
                } catch (IOException e) {
                    // Logging is the only fallback, so a report that fails here is not sent again.
                    Logger.logError("ErrorReporter | IOException - " + e.getMessage());
                }
            }
        }).start();
    }
}
