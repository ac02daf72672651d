// Stand-in for the printer maker's response timer task of Printer_GEN (com.valleria.api.TimeoutTask): when it fires, the printer stops waiting for an answer.
package com.valleria.api;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    TimeoutTask(Printer_GEN printer) {
    }

    @Override
    public void run() {
        Printer_GEN.interrupted = true;
    }
}
