/**
 * Reloads the shared state, then closes the progress window.
 */
class ReloadTask implements Runnable {

    final ProgressWindow callback;
    final Controller owner;

    ReloadTask(Controller controller, ProgressWindow progress) {
        this.owner = controller;
        this.callback = progress;
    }

    @Override
    public void run() {
        // 更新全系统单例
        AppState.instance.reload();
        Controller.applyState(owner, true, false);
        // 取消进度对话框显示
        callback.cancel();
    }
}
