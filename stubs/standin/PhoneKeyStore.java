/*
 * Stand-in for the phone's key store, the "AndroidKeyStore" provider that Android installs and
 * Robolectric has not: a store of secret keys by alias and an AES key generator that files each key
 * under the alias of the KeyGenParameterSpec it is given. The keys are software keys and the JDK's
 * ciphers do the work. Play installs it at each launch; the keys stay for the JVM's life, as the
 * phone's do across launches of the app.
 */
package standin;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public class PhoneKeyStore extends Provider {

	private static final Map<String, Key> keys = new HashMap<String, Key>();

	public PhoneKeyStore() {
		super("AndroidKeyStore", "1.0", "the phone's key store (stand-in)");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	/** Puts this launch's provider in place of an earlier one (whose classes may be another sandbox's). */
	public static void install() {
		Security.removeProvider("AndroidKeyStore");
		Security.addProvider(new PhoneKeyStore());
	}

	public static class Generator extends KeyGeneratorSpi {
		private String alias;

		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
		}

		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
		}

		protected void engineInit(int keySize, SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
		}

		protected SecretKey engineGenerateKey() {
			try {
				// A SunJCE software key whose getEncoded gives its raw bytes, unlike Android's
				// keystore keys, which give null.
				SecretKey key = KeyGenerator.getInstance("AES", "SunJCE").generateKey();
				keys.put(alias, key);
				return key;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static class Store extends KeyStoreSpi {
		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		public boolean engineIsKeyEntry(String alias) {
			return keys.containsKey(alias);
		}

		public void engineDeleteEntry(String alias) {
			keys.remove(alias);
		}

		public Enumeration<String> engineAliases() {
			return Collections.enumeration(keys.keySet());
		}

		public int engineSize() {
			return keys.size();
		}

		/**
		 * Ignores any stream, where Android's keystore refuses one that is not null.
		 */
		public void engineLoad(InputStream stream, char[] password) {
		}

		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		/**
		 * Always null, where Android's keystore gives the entry's creation date.
		 */
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException();
		}

		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException();
		}

		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}
	}
}
