package unnamed;

import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric AES key with nice toString
 */
public class AesKey extends SecretKeySpec {

	/**
	 * A null or empty key array makes SecretKeySpec throw IllegalArgumentException.
	 */
	public AesKey(byte[] key){
		super(key,"AES");
	}

	/**
	 * Describes the key by its size in bits.
	 */
	public String toString(){
		return org.jose4j.lang.ByteUtil.bitLength(getEncoded().length)+" bit AES key";
	}

}
