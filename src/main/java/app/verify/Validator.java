package app.verify;

/** Decides from a crash's class names whether it is reported as fatal. */
public interface Validator {
    boolean verifyNames(NameSource source);
}
