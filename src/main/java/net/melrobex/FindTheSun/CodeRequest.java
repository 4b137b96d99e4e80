/*
 * Signed varint that carries the task's status byte into the request.
 */
package net.melrobex.FindTheSun;

final class CodeRequest extends net.melrobex.encoding.SignedVarInt
{

  CodeRequest( final CodeActivationTask task )
  {
      super();
      this.task = task;
      this.encodeSigned( task.status );
  }

  final CodeActivationTask task;

}
