package internal;

/** kotlin.jvm.internal.Ref.LongRef under another name (field element = value). */
public final class TimingContext {
    public long value;
}
