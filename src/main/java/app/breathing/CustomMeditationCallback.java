package app.breathing;

/**
 * What CustomMeditationDialog is handed as its callback. It is told through CustomMeditationHost.
 */
public interface CustomMeditationCallback {
}
