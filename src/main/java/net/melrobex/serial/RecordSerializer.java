package net.melrobex.serial;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.melrobex.encoding.ByteValue;

public abstract class RecordSerializer {

  protected RecordSerializer() {
  }

  /**
   * fait d'abord une écriture du schema si le mode actuel d'utilisation de la classe l'indique, puis appelle le convertisseur.
   */
  public final void write(Object data, OutputStream aOutput, SchemaWriter aSchemaWriter) throws IOException {
    // The schema class is the first type argument of this object's direct superclass. Without one,
    // null is passed.
    Type mySuper = this.getClass().getGenericSuperclass();
    Class<?> typeClass = null;
    if (mySuper instanceof ParameterizedType) {
      typeClass = (Class<?>) ((ParameterizedType) mySuper).getActualTypeArguments()[0];
    }
    // The schema, when the writer's mode calls for it, always precedes the body.
    aSchemaWriter.writeClass(typeClass, schema(), aOutput);

    this.writeBody(data, aOutput, aSchemaWriter);
  }

  /**
   * écrit les données de l'objet.
   */
  protected abstract void writeBody(Object data, OutputStream aOutput, SchemaWriter aSchemaWriter) throws IOException;

  /**
   * Retourne la définition de schéma de la classe sérialisée.
   */
  protected abstract ByteValue schema();

}
