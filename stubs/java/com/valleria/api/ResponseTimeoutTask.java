// Stand-in for the printer maker's response timer task of Printer_ESC (com.valleria.api.ResponseTimeoutTask): when it fires, the printer stops waiting for an answer.
package com.valleria.api;

import java.util.TimerTask;

class ResponseTimeoutTask extends TimerTask {

    ResponseTimeoutTask(Printer_ESC printer) {
    }

    @Override
    public void run() {
        Printer_ESC.responseTimedOut = true;
    }
}
