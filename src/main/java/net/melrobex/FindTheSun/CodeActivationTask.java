/*
 * Runs a gift-code activation exchange off the UI thread. The constructor loads an RSA public key
 * from a raw resource and prepares ciphers. exchangeCode builds a request from a MAC address, the
 * status byte and the user's input, encrypts it, and sends it over a socket with an MD5 check; it
 * then turns the single reply into result. The input goes out as a 32-bit number when
 * NumericCodeInput accepts it, and otherwise as text. tryCancel and the confirmation step lock the
 * same confirmedHolder, so a code already echoed back to the server can no longer be cancelled.
 */
package net.melrobex.FindTheSun;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

@SuppressWarnings("rawtypes")
public class CodeActivationTask extends AsyncTask
{
  /**
   * Holds the parsed input when it is numeric, and is replaced by the server's 4-byte code when
   * the result is NouveauCodeValide.
   */
  public net.melrobex.encoding.Int32Value numericCode;
  /**
   * Written only by exchangeCode; it stays ErreurReseau until a reply passes its digest check.
   */
  public CodeResult result;
  public final String input;
  
  /**
   * Set to true once the background thread commits to echoing the server's code; only read or
   * written while holding its own monitor.
   */
  final private net.melrobex.util.ValueHolder<Boolean> confirmedHolder = new net.melrobex.util.ValueHolder<Boolean>(
    false);
  private Cipher encryptCipher, decryptCipher;
  
  /**
   * Encoded into every request by CodeRequest; the constructor always sets it to 0.
   */
  byte status;

  @Override
  protected Object doInBackground( Object... params )
  {
    // The cast only succeeds when execute receives a MacAddress[] as its argument array, and only
    // its first element is used.
    return exchangeCode( (net.melrobex.Sys.MacAddress[])params );
  }

  public CodeActivationTask( String input )
  {
    this.input = input;
    this.status = 0;
    final InputStream inputStream = Activite.getCurrent()
      .getResources().openRawResource( R.raw.syldenetrsapublic2048 );
    try
    {
      // The key is read on the calling thread into a fixed-size buffer and parsed as an X.509
      // public key spec with the BC provider.
      byte key[] = new byte[294];
      inputStream.read( key );
      X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec( key );
      PublicKey publicKey = KeyFactory.getInstance( "RSA", "BC" )
        .generatePublic( publicKeySpec );
      // Both ciphers use the same public key, and every checked failure becomes an Error, so a bad
      // key resource aborts construction instead of yielding a half-built task.
      encryptCipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding", "BC" );
      encryptCipher.init( Cipher.ENCRYPT_MODE, publicKey );
      decryptCipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding", "BC" );
      decryptCipher.init( Cipher.DECRYPT_MODE, publicKey );
    }
    catch( InvalidKeySpecException e )
    {
      throw new Error( e );
    }
    catch( NoSuchAlgorithmException e )
    {
      throw new Error( e );
    }
    catch( NoSuchProviderException e )
    {
      throw new Error( e );
    }
    catch( IOException e )
    {
      throw new Error( e );
    }
    catch( NoSuchPaddingException e )
    {
      throw new Error( e );
    }
    catch( InvalidKeyException e )
    {
      throw new Error( e );
    }
    finally
    {
      try
      {
        // Closing runs on every path, and a failed close is also raised as an Error.
        inputStream.close();
      }
      catch( IOException e )
      {
        throw new Error( e );
      }
    }
  }

  @SuppressWarnings("boxing")
  private Void exchangeCode( net.melrobex.Sys.MacAddress... parameters )
  {
    final net.melrobex.Sys.MacAddress macAddress = parameters[0];

    // Default outcome: every early return below leaves this value in place.
    result = CodeResult.ErreurReseau;

    // Prepare message to send.
    boolean isOldCode = false;
    byte[] encrypted;
    {
      final ByteArrayOutputStream messageStream = new ByteArrayOutputStream();
      try
      {
        // Plaintext layout: the MAC as Int64, the status as a signed varint, then a marker byte
        // with either a 32-bit code (1) or the text input (0).
        net.melrobex.encoding.Int64Value.CODEC.write( macAddress, messageStream,
          net.melrobex.serial.SchemaWriter.excluding );
        net.melrobex.encoding.SignedVarInt.CODEC.write( new CodeRequest(this), messageStream,
          net.melrobex.serial.SchemaWriter.excluding );
        try
        {
          final NumericCodeInput value = new NumericCodeInput(this);
          numericCode = value;
          messageStream.write( 1 );
          net.melrobex.encoding.Int32Value.CODEC.write( numericCode, messageStream,
            net.melrobex.serial.SchemaWriter.excluding );
          // Set only after the int is written, so a ParseException or LicenceException from
          // NumericCodeInput leaves the text branch to run.
          isOldCode = true;
        }
        catch( ParseException ex )
        {
        }
        catch( net.melrobex.Sys.LicenceException ex )
        {
        }
        if( !isOldCode )
        {
          messageStream.write( 0 );
          net.melrobex.Sys.TextValue.serializer.write( new CodeSubmission(this), messageStream,
            net.melrobex.serial.SchemaWriter.excluding );
        }
      }
      catch( IOException e )
      {
        throw new Error( e );
      }
      try
      {
        // The whole message is encrypted as one RSA block, so input longer than one PKCS#1 block
        // allows makes doFinal throw, which surfaces as an Error.
        encrypted = encryptCipher.doFinal( messageStream.toByteArray() );
      }
      catch( IllegalBlockSizeException e )
      {
        throw new Error( e );
      }
      catch( BadPaddingException e )
      {
        throw new Error( e );
      }
    }

    // Connect to the server and send the request
    final Socket socket = new Socket();
    try
    {
      socket.connect(
        new InetSocketAddress(
          "activation.server.example",
          64000 ) );
      final OutputStream output = socket.getOutputStream();
      // Frame: byte 0, the 16-byte MD5 of 0 followed by the ciphertext, then the ciphertext
      // itself.
      output.write( 0 );
      {
        // MD5 digest of a zero byte followed by the encrypted content.
        final ByteArrayOutputStream digestStream = new ByteArrayOutputStream();
        digestStream.write( 0 );
        digestStream.write( encrypted ); // encrypted content.
        output.write( MessageDigest.getInstance( "MD5" ).digest(
          digestStream.toByteArray() ) );
      }
      output.write( encrypted );
      output.flush();
      // Read the server's response
      final InputStream input = socket.getInputStream();
      // The loop body always returns after handling one reply.
      for( ;; )
      {
        final byte[] digestReceived = new byte[16];
        // Reads exactly 16 digest bytes; end of stream or a failed read returns with result still
        // ErreurReseau.
        for( int bytesRead = 0;; )
        {
          int bytesReadIteration = input.read( digestReceived, bytesRead,
            16 - bytesRead );
          if( bytesReadIteration <= 0 ) return null;
          bytesRead += bytesReadIteration;
          if( bytesRead >= 16 ) break;
        }
        // The status byte picks the branch; -1 at end of stream falls into default.
        switch( input.read() )
        {
          case 0:
            // A refusal counts only when the digest equals the MD5 of a single zero byte; any
            // other digest leaves ErreurReseau.
            if( Arrays.equals( digestReceived,
              MessageDigest.getInstance( "MD5" ).digest( new byte[1] ) ) )
            {
              result = CodeResult.CodeFaux;
            }
            break;
          case 1:
            if( isOldCode )
            {
              if( Arrays.equals( digestReceived, MessageDigest.getInstance(
                "MD5" ).digest( new byte[] { 1 } ) ) )
              {
                result = CodeResult.AncienCodeConfirme;
              }
              break;
            }
            // For a text code the server appends a 4-byte code, and the digest must be the MD5 of
            // 1 followed by those bytes.
            final byte[] codeReceived = new byte[4];
            for( int bytesRead = 0;; )
            {
              int bytesReadIteration = input.read( codeReceived, bytesRead,
                4 - bytesRead );
              if( bytesReadIteration <= 0 ) return null;
              bytesRead += bytesReadIteration;
              if( bytesRead >= 4 ) break;
            }
            {
              final ByteArrayOutputStream digestStream = new ByteArrayOutputStream();
              digestStream.write( 1 );
              digestStream.write( codeReceived );
              if( !Arrays.equals( digestReceived, MessageDigest.getInstance(
                "MD5" ).digest( digestStream.toByteArray() ) ) )
              {
                return null;
              }
            }
            numericCode = new net.melrobex.encoding.Int32Value();
            numericCode.fromBytes( codeReceived );
            result = CodeResult.NouveauCodeValide;
            // Taking the lock shared with tryCancel means a cancel either happens before this
            // point and stops the echo, or is refused afterwards.
            synchronized( confirmedHolder )
            {
              if( this.isCancelled() ) return null;
              confirmedHolder.value = true;
            }
            // Echoes the accepted code back to the server as confirmation.
            output.write( codeReceived );
            output.flush();
            break;
          default:
            return null;
        }
        return null;
      }
    }
    catch( IOException e )
    {
    }
    catch( NoSuchAlgorithmException e )
    {
      throw new Error( e );
    }
    finally
    {
      try
      {
        // An IOException anywhere in the exchange is swallowed, so the task ends with whatever
        // result was last set.
        socket.close();
      }
      catch( IOException ex )
      {
      }
    }
    return null;
  }

  /**
   * Returns false once the code is confirmed; otherwise it requests cancellation without
   * interrupting the thread and returns true.
   */
  public final boolean tryCancel()
  {
    synchronized( confirmedHolder )
    {
      final boolean flag = confirmedHolder.value;
      if( flag ) return false;
      this.cancel( false );
    }
    return true;
  }
}
