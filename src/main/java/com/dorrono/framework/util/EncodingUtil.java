package com.dorrono.framework.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EncodingUtil
{

  /**
   * Get a reference to the logger.
   */
  private static final Log log = LogFactory.getLog(EncodingUtil.class);

  // Some random character that will be used to
  // mix the text to encrypt
  private static final String SOME_CHAR = "AF45EE6765FEAA";

  // The instance of the message digester used to encode the
  // password, shared by all threads through the synchronized hashPassword.
  private static MessageDigest digester = null;

  // Try to instantiate the MD5 digester
  static
  {
    try
    {
      digester = MessageDigest.getInstance("MD5");
    }
    // If the algorithm does not exists
    // No encryption will be done
    catch (NoSuchAlgorithmException e)
    {
      log.error("No encryption will be available", e);
      digester = null;
    }
  }

  /**
   * Hash a string.  If no string is passed (null) the
   * method will return null.
   *
   * @param input
   *          the string to encode.
   * @return
   *         the encoded string.
   */
  public static String simpleEncode(String input)
  {
    if (input == null)
    {
      return null;
    }
    // The string is encoded and return.
    return hashPassword(input);
  }

  /**
   * Method used to produce encoded string using a more
   * brute force implementation. Instead of doing a one shot
   * hash of the string, it performs 1000 iterations of the
   * hash method. If no string is passed (null) the
   * method will return null.
   * @param input
   *          the string to be encoded.
   * @return
   *         the encoded string.
   */
  public static String strongEncode(String input)
  {
    if (input == null)
    {
      return null;
    }
    return saltAndCodePassword(input, 1000);
  }

  /**
   * Iterate the hashing of a string by mixing it with some chars
   * and running it nbReencode time.
   * @param inputString
   *          the string to be encoded.
   * @param nbReencode
   *          the number of time the string needs to be encoded.
   * @return
   *         the strongly encoded string.
   */
  private static String saltAndCodePassword(String inputString, int nbReencode)
  {
    if (nbReencode == 0)
    {
      return hashPassword(inputString);
    }
    else
    {
      String hexString = hashPassword(SOME_CHAR + inputString);
      return saltAndCodePassword(hexString, nbReencode - 1);
    }
  }

  /**
   * Create a hashed representation of the password using the MD5
   * algorithm.
   * @param inputString
   *          the string to be encoded.
   * @return
   *         the encoded hex string.
   */
  private static synchronized String hashPassword(String inputString)
  {
    // The digester is available
    if (digester != null)
    {
      // Reset the digester
      digester.reset();
      digester.update(inputString.getBytes());

      // Digest the password
      byte[] messageDigest = digester.digest();

      StringBuffer hexString = new StringBuffer();

      // The byte array is converted to hex string.
      for (int i=0; i < messageDigest.length; i++)
      {
        hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
      }
      return hexString.toString();
    }
    // No encoding was done at all.
    // This is the case where the MD5 algorithm instance
    // could not be created.
    else
    {
      return inputString;
    }
  }

}
