/*
 * Outcomes of a CodeActivationTask; ErreurReseau is the starting value and is kept whenever a
 * reply fails a check.
 */
package net.melrobex.FindTheSun;

public enum CodeResult 
{
  /** Le serveur a envoyé un nouveau code, confirmé en retour. */
  NouveauCodeValide,
  /** Le serveur a confirmé le code numérique saisi. */
  AncienCodeConfirme,
  /** Le serveur a refusé le code. */
  CodeFaux,
  /** Pas de réponse valide du serveur. */
  ErreurReseau
}
