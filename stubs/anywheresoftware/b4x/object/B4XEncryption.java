// Stand-in for the B4X encryption library: AES-GCM with a PBKDF2 key from the password; data = salt(16) | iv(12) | ciphertext+tag.
package anywheresoftware.b4x.object;

import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class B4XEncryption {
	private static final SecureRandom RANDOM = new SecureRandom();

	private static SecretKeySpec key(String password, byte[] salt) throws Exception {
		byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 4096, 128)).getEncoded();
		return new SecretKeySpec(k, "AES");
	}

	public byte[] Encrypt(byte[] data, String password) throws Exception {
		byte[] salt = new byte[16], iv = new byte[12];
		RANDOM.nextBytes(salt);
		RANDOM.nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
		byte[] enc = c.doFinal(data);
		byte[] out = Arrays.copyOf(salt, 28 + enc.length);
		System.arraycopy(iv, 0, out, 16, 12);
		System.arraycopy(enc, 0, out, 28, enc.length);
		return out;
	}

	/** Throws when the password is wrong or the data was altered. */
	public byte[] Decrypt(byte[] data, String password) throws Exception {
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.DECRYPT_MODE, key(password, Arrays.copyOf(data, 16)), new GCMParameterSpec(128, data, 16, 12));
		return c.doFinal(data, 28, data.length - 28);
	}
}
