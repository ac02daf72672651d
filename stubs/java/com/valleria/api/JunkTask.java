// Stand-in for the printer maker's junk timer task of Printer_GEN (com.valleria.api.JunkTask): when it fires, the flushing of unread input ends.
package com.valleria.api;

import java.util.TimerTask;

class JunkTask extends TimerTask {

    private final Printer_GEN mPrinter;

    JunkTask(Printer_GEN printer) {
        mPrinter = printer;
    }

    @Override
    public void run() {
        mPrinter.junkDone = true;
    }
}
