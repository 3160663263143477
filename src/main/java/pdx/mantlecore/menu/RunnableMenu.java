/*
 * A Menu whose open callback starts a repeating Bukkit timer that calls runnable(), either
 * synchronously or asynchronously, with getTicks() as both the initial delay and the period. Each
 * open sets a shared running flag and cancels the timer an earlier open started, so one timer runs
 * at a time; the close callback clears the flag, and the timer cancels itself on its next run once
 * it sees the flag is false. Because onOpen and onClose are final, subclasses add their own logic
 * through onOpenActions and onCloseActions.
 */
package pdx.mantlecore.menu;

import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.scheduler.BukkitRunnable;

import pdx.mantlecore.PDXMantleCore;

/**
 * <p>A type of menu that launch a runnable task when the menu get opened</p>
 *
 */
public abstract class RunnableMenu extends Menu {

    /**
     * Atomic because onClose writes it while the timer reads it, and the timer runs off the main
     * thread when async is true. onOpen sets it, onClose clears it.
     */
    private AtomicBoolean running = new AtomicBoolean(true);
    /**
     * The timer the last open started.
     */
    private BukkitRunnable timer;
    private boolean async;
    /**
     * Left at 0 by the constructors that take no ticks argument.
     */
    private int ticks;

    public RunnableMenu(int size, String title, boolean isAsync){
        super(size, title);
        async=isAsync;
    }

    public RunnableMenu(int size, String title, boolean isAsync, int ticks){
        super(size, title);
        async=isAsync;
        this.ticks = ticks;
    }

    public RunnableMenu(int size, String title){
        super(size, title);
        async=false;
    }

    public RunnableMenu(int size, String title, int ticks){
        super(size, title);
        async=false;
        this.ticks = ticks;
    }

    public void onCloseActions(InventoryCloseEvent e){
    }

    public void onOpenActions(InventoryOpenEvent e){
    }


    /**
     * This method will be launch every tick or when ticks are set the task will be scheduled to repeat every specified
     * ticks between each repeat.
     */
    public abstract void runnable();


    @Override
    public final void onClose(InventoryCloseEvent e){
        // The flag is cleared before the subclass hook runs, so the timer stops even if
        // onCloseActions throws.
        this.setRunning(false);

        this.onCloseActions(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onOpen(InventoryOpenEvent e) {
        if (timer != null) {
            timer.cancel();
        }
        this.setRunning(true);

        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // Checked before every call, so after a close the task cancels itself at its next
                // scheduled run without calling runnable() again.
                if(!isRunning()){
                    this.cancel();
                    return;
                }

                runnable();
            }
        };



        timer = runnable;
        if(isAsync()){
            runnable.runTaskTimerAsynchronously(PDXMantleCore.getInstance(), getTicks(), getTicks());
        }else{
            runnable.runTaskTimer(PDXMantleCore.getInstance(), getTicks(), getTicks());
        }

        this.onOpenActions(e);
    }

    /**
     * Every wait in ticks between each runnable
     * @return Every wait in ticks between each runnable
     */
    public int getTicks() {
        return ticks;
    }

    public boolean isAsync() {
        return this.async;
    }

    public void setRunning(boolean running) {
        this.running.set(running);
    }

    public boolean isRunning() {
        return running.get();
    }

}
