package app.breathing;

/**
 * Hosts CustomMeditationDialog and is told when the dialog saves a new pattern.
 */
public interface CustomMeditationHost extends CustomMeditationCallback {

    void onCustomMeditationSaved();
}
