// Stand-in for the printer maker's junk timer task of Printer_ESC (com.valleria.api.JunkTimeoutTask): when it fires, the flushing of unread input ends.
package com.valleria.api;

import java.util.TimerTask;

class JunkTimeoutTask extends TimerTask {

    private final Printer_ESC mPrinter;

    JunkTimeoutTask(Printer_ESC printer) {
        mPrinter = printer;
    }

    @Override
    public void run() {
        mPrinter.junkFlushed = true;
    }
}
