/*
 * Encrypts and decrypts strings with AES, trying three formats in a fixed order. The
 * password-based format derives a key by PBKDF2 from GDController's secured key and a random salt,
 * and writes salt, IV and ciphertext as Base64 joined by ']'. The GCM format uses a fixed key and
 * nonce and emits Base64, and the CBC format, with a fixed key and IV, emits hex-encoded Base64.
 * EncryptThis and DecryptThis walk these formats in the same order, moving to the next when one
 * yields an empty result or, when decrypting, its own input.
 */
package com.lornevik.vpn;

import android.util.Base64;
import android.util.Log;

import com.lornevik.appgd.GDController;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class Crypto {
    /**
     * One shared generator supplies the salt and IV bytes for each password-based encryption.
     */
    public static final SecureRandom random = new SecureRandom();

    /**
     * Returns the first successful plain text, trying password-based, then GCM, then hex CBC; if
     * all three fail it logs and returns msg itself, and for a null msg it returns null once the
     * first two attempts have thrown.
     */
    public static String DecryptThis(String msg) {
        try {
            String plainText = decryptThisFastMethod(msg);
            // The fast method signals failure by handing back its input, so an output that is
            // empty or equal to msg moves on to GCM.
            if (!plainText.isEmpty() && !plainText.equals(msg))
                return plainText;
            throw new Exception("ha ha ha");
        } catch (Exception e) {
            try {
                String gcmText = decrypt_gcm(msg);
                // GCM failure, including a failed tag check, comes back as an empty string; a
                // Base64 error thrown by decrypt_gcm also lands in the catch, and both fall
                // through to the hex CBC path.
                if(gcmText.isEmpty()) throw new Exception("ha ha ha");
                return gcmText;
            } catch (Exception ex) {}
        }
        if(msg==null)
         return null;
        try {

            // legacy format: hex-encoded Base64 of AES/CBC ciphertext
            StringBuilder output = new StringBuilder();
            // Each pair of hex digits becomes one char, e.g. "4142" gives "AB"; an odd-length msg
            // makes substring throw, and the catch below then returns msg.
            for (int i = 0; i < msg.length(); i+=2) {
                String str = msg.substring(i, i+2);
                output.append((char)Integer.parseInt(str, 16));
            }
            IvParameterSpec iv = new IvParameterSpec("IV_PLACEHOLDER16".getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // The rebuilt string is Base64 text, which is decoded to the ciphertext bytes before
            // the CBC decryption.
            byte[] original = cipher.doFinal(android.util.Base64.decode(output.toString(), Base64.DEFAULT));
            return new String(original);

        } catch (Exception ex) {
            Log.e("Cant Decrypt String", ex.toString());
            return msg;
        }
    }

    /**
     * Returns the first non-empty result of the three formats. Because encryptThisFastMethod
     * returns clearText on cipher errors, its result is non-empty for any non-empty msg, so the
     * later steps run only for an empty msg; a RuntimeException from deriveKey skips them and
     * reaches the catch.
     */
    public static String EncryptThis(String msg) {
        try {
            String result = encryptThisFastMethod(msg);
            if (!result.isEmpty()) return result;
            result = encrypt_gcm(msg);
            if (!result.isEmpty()) return result;
            IvParameterSpec iv = new IvParameterSpec("IV_PLACEHOLDER16".getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(msg.getBytes());
            String str = Base64.encodeToString(encrypted, Base64.DEFAULT);
            // BigInteger with signum 1 reads the Base64 text's bytes as one unsigned number, and
            // %040x writes it as lowercase hex padded to at least 40 digits, two per byte, which
            // the hex loop in DecryptThis reads back.
            return String.format("%040x", new BigInteger(1, str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            Log.e("Cant Encrypt String", ex.toString());
            // an empty answer marks the failure, as encrypt_gcm's does; never the plain text
            return "";
        }

    }


    /**
     * Parses "salt]iv]data", each part Base64 without line wraps, re-derives the key from
     * GDController's secured key and that salt, and decrypts with AES/CBC. Any other part count,
     * or any error, returns msg unchanged; an error also clears GDController.PASSWORD.
     */
    public static String decryptThisFastMethod(String msg) {
        try {
            final String[] parts = msg.split("]");
            // Base64 never contains ']', so exactly three parts marks this format; e.g. "a]b"
            // splits into two parts and is returned as is.
            if (parts.length != 3) return msg;
            final byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
            final byte[] iv = Base64.decode(parts[1], Base64.NO_WRAP);
            final byte[] dt = Base64.decode(parts[2], Base64.NO_WRAP);
            final SecretKeySpec aesKey = deriveKey(GDController.getSecuredKey(), salt);
            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aesCipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
            final byte[] byteDecryptedText = aesCipher.doFinal(dt);
            return new String(byteDecryptedText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("CANT_DECRYPT", e.toString());
            GDController.PASSWORD = null;
            return msg;
        }
    }

    /**
     * Decodes s from Base64 and decrypts with AES/GCM, using a 128-bit tag and a 12-byte nonce.
     * Any cipher error, such as a tag mismatch, yields an empty string, but a Base64 error is
     * thrown to the caller because the decode sits before the try.
     */
    public static String decrypt_gcm(final String s) {

        byte[] NONCE = "NONCEHASTOBE".getBytes(StandardCharsets.UTF_8);
        byte[] cipherText = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        try {

            byte[] key = ("AES_KEY_16_BYTES").getBytes(StandardCharsets.UTF_8);
            final Cipher aesGCM = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            GCMParameterSpec ivSpec = new GCMParameterSpec(128, NONCE);
            aesGCM.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] plainText = aesGCM.doFinal(cipherText);
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit output gives an AES-256 key. The same
     * password and salt always give the same key, which is how decryption rebuilds it from the
     * stored salt. Failures are rethrown unchecked.
     */
    public static SecretKeySpec deriveKey(String password, byte[] salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1000, 256);
            SecretKey tmp = factory.generateSecret(spec);
            byte[] key = tmp.getEncoded();
            return new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String encryptThisFastMethod(String clearText) {
        byte[] salt = new byte[32];//always 32 its hard coded
        random.nextBytes(salt);
        final SecretKeySpec aesKey = deriveKey(GDController.getSecuredKey(), salt);
        try {
            final Cipher aesCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV length follows the cipher's block size, 16 bytes for AES, and a fresh random
            // IV is drawn on each call.
            byte[] iv = new byte[aesCipher.getBlockSize()];
            random.nextBytes(iv);
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
            byte[] byteText = aesCipher.doFinal(clearText.getBytes(StandardCharsets.UTF_8));
            String _salt = android.util.Base64.encodeToString(salt, android.util.Base64.NO_WRAP);
            String _iv = android.util.Base64.encodeToString(iv, android.util.Base64.NO_WRAP);
            String _dt = android.util.Base64.encodeToString(byteText, android.util.Base64.NO_WRAP);
            // Layout is salt]iv]ciphertext, the three-part form that decryptThisFastMethod splits
            // on ']'.
            return String.format("%s%s%s%s%s", _salt, "]", _iv, "]", _dt);
        } catch (Exception e) {
            Log.e("CANT_ENCRYPT", e.toString());
            GDController.PASSWORD = null;
            // Returning the clear text is treated as success by EncryptThis, since it is
            // non-empty.
            return clearText;
        }
    }


    public static String encrypt_gcm(final String s) {

        byte[] NONCE = "NONCEHASTOBE".getBytes(StandardCharsets.UTF_8);
        byte[] enc;
        try {
            byte[] plain = s.getBytes(StandardCharsets.UTF_8);
            byte[] key = ("AES_KEY_16_BYTES").getBytes(StandardCharsets.UTF_8);
            final Cipher aesGCM = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            GCMParameterSpec ivSpec = new GCMParameterSpec(128, NONCE);
            aesGCM.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            enc = aesGCM.doFinal(plain);
        } catch (Exception e) {
            return "";
        }
        // DEFAULT Base64 inserts a line break every 76 characters; trim drops only the trailing
        // newline, so longer outputs keep inner breaks, which the DEFAULT decode in decrypt_gcm
        // accepts.
        return android.util.Base64.encodeToString(enc, android.util.Base64.DEFAULT).trim();
    }

}
