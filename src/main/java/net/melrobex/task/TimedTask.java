/*
 * GuardedTask that gives each instance a new ValueHolder in result at construction.
 */
package net.melrobex.task;

import net.melrobex.util.ValueHolder;

public abstract class TimedTask extends GuardedTask {
	public ValueHolder result;

	public TimedTask(RunFlag flag) {
		super(flag);
		this.result = new ValueHolder();

	}
}
