/*
 * Converts text to Base64 AES-CBC ciphertext and back, using a key read from string resources when
 * the object is built. The string methods turn text into UTF-8 bytes, fit the resource key to 16
 * bytes with getKeyBytes, and pass the work to the byte-array methods that drive the Cipher.
 * getSclLocalSecretKey joins today's date to the second resource value and encrypts the result by
 * the same string path. An instance needs a Context, so both keys are fixed for its whole
 * lifetime.
 */
package d2d.v3m.in.model;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import d2d.v3m.in.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptString {

    private final String characterEncoding = "UTF-8";
    private final String cipherTransformation = "AES/CBC/PKCS5Padding";
    private final String aesEncryptionAlgorithm = "AES";

    private String sclSecurityKey = "";
    private String sclLocalSecretKey = "";

    /**
     * Both resource values are read once here, and every later call uses these copies.
     */
    public EncryptDecryptString(Context context) {
        Resources resources = context.getResources();
        sclSecurityKey = resources.getString(R.string.SecurityKey);
        sclLocalSecretKey = resources.getString(R.string.DynamicKey);
    }

    /**
     * PKCS5 padding rounds the output up to the next multiple of 16 bytes, so a 5-byte text gives
     * 16 cipher bytes and then 24 Base64 characters. The result can be reversed only by
     * decrypt(String) on an instance with the same SecurityKey resource.
     */
    public String encrypt(String cleartext) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        byte[] rawKey = cleartext.getBytes(characterEncoding);
        byte[] skeySpec = getKeyBytes(sclSecurityKey);
        // The key bytes also serve as the IV
        byte[] passBytes = encrypt(rawKey, skeySpec, skeySpec);
        return Base64.encodeToString(passBytes, Base64.NO_WRAP);
    }


    public String decrypt(String encrypted) throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
        // Flag 0 is Base64.DEFAULT, which accepts the unwrapped output of encrypt(String).
        byte[] rawKey = Base64.decode(encrypted, 0);
        byte[] skeySpec = getKeyBytes(sclSecurityKey);
        // A wrong key or changed ciphertext usually shows up as a BadPaddingException from
        // doFinal, which goes up to the caller.
        byte[] passBytes = decrypt(rawKey, skeySpec, skeySpec);
        return new String(passBytes, characterEncoding);
    }

    /**
     * The catch rethrows the exception unchanged, so callers see the Cipher's own exception.
     * AES-CBC needs a 16-byte IV, or init throws InvalidAlgorithmParameterException.
     */
    public byte[] decrypt(byte[] ciphertext, byte[] keyBytes, byte[] initializetionVector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        try {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            SecretKeySpec key = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(initializetionVector));
            return cipher.doFinal(ciphertext);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Setup is the same as in decrypt, but a failure in setup or doFinal is caught, and null is
     * returned instead of an exception.
     */
    public byte[] encrypt(byte[] clear, byte[] keyBytes, byte[] initializationVector) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        try {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            SecretKeySpec key = new SecretKeySpec(keyBytes, aesEncryptionAlgorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(initializationVector));
            byte[] encrypted = cipher.doFinal(clear);
            return encrypted;
        } catch (Exception e) {

        }
        return null;
    }

    // Pads or truncates the key to 16 bytes
    private byte[] getKeyBytes(String key) throws UnsupportedEncodingException {
        // A shorter key fills only the start of the array and leaves zeros after it. For example,
        // a 10-byte key gives 10 key bytes followed by 6 zero bytes, which still makes a valid
        // AES-128 key.
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = key.getBytes(characterEncoding);
        // Math.min keeps the copy inside both arrays whatever the key length.
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        Log.d("TAG", "getKeyBytes: " + keyBytes);
        return keyBytes;
    }

    public String getSclLocalSecretKey() {
        String sLocalSecretKey = "";
        try {
            Calendar c = Calendar.getInstance();
            Date todate = c.getTime();

            SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
            // yyMMdd gives six digits, but parseInt drops a leading zero, so years whose two
            // digits begin with zero give a five-digit prefix.
            int TodaysDate = Integer.parseInt(df.format(todate));
            // parseInt also removes leading zeros from the resource value, so "007" becomes "7". A
            // value that is not numeric throws, and the catch below handles it.
            int SecretKey = Integer.parseInt(sclLocalSecretKey);

            sLocalSecretKey = Integer.toString(TodaysDate)
                    + Integer.toString(SecretKey);

            // The plaintext contains the date, so the encrypted value changes each day.
            sLocalSecretKey = encrypt(sLocalSecretKey);

        } catch (Exception e) {
            // Any failure, including a DynamicKey that is not numeric, makes the method return an
            // empty string.
            sLocalSecretKey = "";
        }
        return sLocalSecretKey;
    }
}
