/*
 * Wraps a schema definition for VarIntWriter.CODEC: the constructor encodes the definition and
 * keeps the calling SchemaWriter.
 */
package net.melrobex.serial;

import net.melrobex.encoding.ByteValue;
import net.melrobex.encoding.VarIntWriter;

final class ClassRecord extends VarIntWriter {
  final SchemaWriter owner;

  ClassRecord(SchemaWriter aOwner, ByteValue aDefinition) {
    owner = aOwner;
    this.encodeByte(aDefinition);
  }
}
