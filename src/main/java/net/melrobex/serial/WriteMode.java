package net.melrobex.serial;

/**
 * Only Resume makes SchemaWriter keep state, in seenClasses.
 */
public enum WriteMode {
  /** schéma toujours écrit **/
  Systematique,
  /** schéma écrit seulement à la première rencontre de la classe **/
  Resume,
  /** schéma jamais écrit **/
  Exclue
}
