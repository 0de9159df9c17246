/*
 * Gets a MessageDigest by algorithm name, from the named provider or, when provider is null, from
 * any installed provider that supports it. The two checked lookup exceptions are turned into
 * jose4j's unchecked exception.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Contains Digest utility methods
 */
public class DigestUtils {

  public static MessageDigest getMessageDigest(String algorithm, String provider) {
    MessageDigest md;
    try {
      // For example getMessageDigest("SHA-256", null) takes this branch.
      if(provider == null){
        md = MessageDigest.getInstance(algorithm);
      }else{
        md = MessageDigest.getInstance(algorithm, provider);
      }

    } catch (NoSuchAlgorithmException e) {
      throw new org.jose4j.lang.UncheckedJoseException("Unable to get MessageDigest instance with " + algorithm);
    } catch (NoSuchProviderException e) {
      throw new org.jose4j.lang.UncheckedJoseException(
          "Unable to get a MessageDigest implementation of algorithm name: "
              + algorithm
              + " using provider "
              + provider,
          e);
    }
    return md;
  }
}
