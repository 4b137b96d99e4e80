/*
 * Runnable that calls execute only when flag is null or enabled, reading the flag anew on each
 * run.
 */
package net.melrobex.task;

public abstract class GuardedTask implements Runnable {
	public RunFlag flag;

	@Override
	public void run() {
		if (null == this.flag || this.flag.enabled)
			execute();
	}

	public abstract void execute();

	public GuardedTask(RunFlag flag) {
		super();
		this.flag = flag;
	}

}
