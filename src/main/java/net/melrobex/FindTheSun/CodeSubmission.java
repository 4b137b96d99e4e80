/*
 * Carries the task's input string unchanged into a TextValue, which exchangeCode serializes after
 * the 0 marker byte.
 */
package net.melrobex.FindTheSun;

/** Code cadeau saisi sous forme de texte, quand il n'est pas un nombre
 * valide. */

final class CodeSubmission extends net.melrobex.Sys.TextValue
{

  CodeSubmission( final CodeActivationTask task )
  {
    super();
    this.task = task;
    this.text = task.input;
  }

  final CodeActivationTask task;

}
