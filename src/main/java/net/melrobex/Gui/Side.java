/*
 * Side of a BoutonDesactivable that holds its state drawable.
 */
package net.melrobex.Gui;

public enum Side
{ Gauche, Haut, Droit, Bas }
