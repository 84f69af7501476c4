/**
 * Start, stop and an active flag; Controller runs start and stop under progress windows.
 */
interface AppController {
    void start();

    void stop();

    void setActive(boolean active);
}
