/*
 * Writes a class's schema definition to a stream according to mode. Exclue writes nothing. Resume
 * writes a class only the first time this instance sees its canonical name. Any other mode, null
 * included, writes on every call.
 */
package net.melrobex.serial;

import java.io.IOException;
import java.io.OutputStream;
import java.util.TreeMap;

import net.melrobex.encoding.ByteValue;
import net.melrobex.encoding.VarIntWriter;

/**
 * Écrit la définition de schéma d'une classe selon le mode choisi.
 */
public class SchemaWriter {
	
	public final void writeClass(final Class<?> clazz, final ByteValue aDefinition, final OutputStream aOutput) throws IOException {
		if (WriteMode.Exclue == mode)
			return;

		final String className = clazz.getCanonicalName();
		if (WriteMode.Resume == mode) {
			// Resume state lives in seenClasses, so each SchemaWriter instance tracks its own
			// classes. A repeat with the same value returns without writing; a different value
			// throws Error.
			final ByteValue already = (ByteValue) seenClasses.get(className);
			if (null != already)
				if (already.value != aDefinition.value)
					throw new Error("2 versions d'une classe dans un même process? Retirable si issue performance.");
				else
					return;
			seenClasses.put(className, aDefinition);
		}
		
		// éviter une récursion infinie en partant de la classe encodeur des classes.
		if (VarIntWriter.class.getCanonicalName().equals(className))
			aOutput.write(aDefinition.value);
		else
			VarIntWriter.CODEC.write(new ClassRecord(this, aDefinition), aOutput, this);
	}
	
	public WriteMode mode;
	
	TreeMap seenClasses = new TreeMap();
	
  public static final SchemaWriter excluding = new ExcludingPolicy(), systematic = new SystematicPolicy();
	
}
