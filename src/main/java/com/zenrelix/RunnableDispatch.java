package com.zenrelix;

final class RunnableDispatch implements Runnable {

    final UiThreadTimerTask holder;
    
    RunnableDispatch(UiThreadTimerTask holder) {
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        // Calls the owner's onTimerTick on whichever thread runs this.
        this.holder.owner.onTimerTick();
    }
}
