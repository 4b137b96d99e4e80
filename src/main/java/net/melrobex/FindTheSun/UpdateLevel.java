/*
 * Ordered update levels; raiseLevel compares ordinals, so declaration order sets their priority.
 */
package net.melrobex.FindTheSun;

public enum UpdateLevel
{
  Aucune, Heure, Date, Calendrier, Mode, Lieu, Exit;
}
