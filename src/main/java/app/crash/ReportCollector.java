package app.crash;

import app.crash3.CrashHandler;
import app.crash3.ReportContext;
import strings.StringDecoder;

/** Adds the crashing thread and the exception chain's class names to the report's custom data. */
public class ReportCollector extends CrashHandler {

    @Override
    public void handleCrash(ReportContext reportContext, Thread thread, Throwable ex) {
        reportContext.getCustomData().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), thread == null ? null : thread.getName());
        StringBuilder causes = new StringBuilder();
        for (Throwable t = ex; t != null; t = t.getCause()) {
            causes.append(t.getClass().getName()).append('\n');
        }
        reportContext.getCustomData().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), causes.toString());
    }
}
