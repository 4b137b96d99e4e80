/*
 * Result type of every PhotoAdapter paging call, derived from whether more rows remain.
 */
package net.melrobex.FindTheSun;

public enum Side {

    Aucune, Gauche, Droite, Deux
}
