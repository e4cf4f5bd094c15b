package app.tasks;

/** What runs once a {@link Task2} has finished. */
public interface Task<T, R> {
    R onComplete(Task2<T> task) throws Exception;
}
