/**
 * Refreshes AppState.instance, applies it to the owning Controller through applyState with both
 * flags false, then cancels the progress window.
 */
class RefreshTask implements Runnable {

    final ProgressWindow callback;
    final Controller owner;

    RefreshTask(Controller controller, ProgressWindow progress) {
        this.owner = controller;
        this.callback = progress;
    }

    @Override
    public void run() {
        // 更新全系统单例
        AppState.instance.refresh();
        Controller.applyState(owner, false, false);
        // 取消进度对话框显示
        callback.cancel();
    }
}
