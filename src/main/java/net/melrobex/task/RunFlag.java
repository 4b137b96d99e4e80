package net.melrobex.task;

final public class RunFlag {
	{
		// Starts enabled: guarded tasks run until enabled is set to false.
		this.enabled = true;
	}

	public RunFlag() {
		super();
	}

	/**
	 * indique si les tâches qui consultent ce drapeau peuvent s'exécuter.
	 */
	public boolean enabled;
}
