package api;

/** One request to run: built through newBuilder(), then execute(). */
public interface NetTask<T> {
    void execute();

    TaskBuilder<T> newBuilder();
}
