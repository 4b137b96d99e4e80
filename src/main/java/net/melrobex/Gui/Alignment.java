/*
 * Child placement used by ViewGroupAspectRatio: centred, or at the top-left corner.
 */
package net.melrobex.Gui;

public enum Alignment
{ Centre, HautGauche }
