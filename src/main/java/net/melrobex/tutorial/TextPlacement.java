/*
 * Turns four percentage attributes into fractions; for example, "25" becomes 0.25f. Integer.decode
 * also accepts hex, and a bad value throws NumberFormatException, which showPage wraps in an
 * Error.
 */
package net.melrobex.tutorial;

import org.w3c.dom.Element;

import net.melrobex.geometry.Bounds;

final class TextPlacement extends Bounds {
	final TutorialDialog owner;

	TextPlacement(final TutorialDialog aOwner, final Element aElement) {
		this.owner = aOwner;
		this.left = Integer.decode(aElement.getAttribute("MargeGauche")) * .01f;
		this.top = Integer.decode(aElement.getAttribute("MargeHaut")) * .01f;
		this.width = Integer.decode(aElement.getAttribute("Largeur")) * .01f;
		this.height = Integer.decode(aElement.getAttribute("Hauteur")) * .01f;
	}
}
