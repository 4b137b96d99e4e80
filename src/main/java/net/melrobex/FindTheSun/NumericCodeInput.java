/*
 * Parses the task's input as an unsigned 32-bit gift code; a parse failure or out-of-range value
 * throws, which sends exchangeCode to the text path.
 */
package net.melrobex.FindTheSun;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Code cadeau numérique saisi par l'utilisateur.
 * Lève une exception si le code cadeau n'est pas un entier entre 0 et
 * 0xffffffff.
 */

final class NumericCodeInput extends net.melrobex.encoding.Int32Value
{
  
  NumericCodeInput( final CodeActivationTask task ) throws ParseException,
    net.melrobex.Sys.LicenceException
  {
    super();
    this.task = task;
    final String text = task.input;
    // NumberFormat parses from the start of the string, so "123abc" yields 123 and "12.5" yields
    // 12.
    long longValue = NumberFormat.getIntegerInstance().parse( text )
      .longValue();
    if( ( longValue < 0 ) || ( longValue > 0xffffffffl ) )
      throw new net.melrobex.Sys.LicenceException();
    // Values above 0x7fffffff wrap into negative ints, so 4294967295 is stored as -1 while keeping
    // its 32 bits.
    this.value = (int)longValue;
  }

  final CodeActivationTask task;

}
