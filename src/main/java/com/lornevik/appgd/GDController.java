/*
 * Checks that the app's signing certificate looks the same through the package manager and through
 * the installed package file, then compares it with fingerprints returned by the native library
 * "gd". The constructor builds colon-separated SHA-1 fingerprints from the package manager's
 * certificate, from a certificate parsed via ZipFile and, from SDK level R on, from one parsed via
 * a sequential ZipInputStream. Any mismatch ends construction silently, while a match with an
 * expected fingerprint calls the native signChecked. getSecuredKey fetches a key string from
 * native code and caches it.
 */
package com.lornevik.appgd;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class GDController {

    public static String PASSWORD;

    static {
        // Runs once when the class loads, before any native method below can be called; if the
        // library cannot be loaded, class initialization fails.
        System.loadLibrary("gd");
    }

    public final Context context;

    public GDController(Context con){
        context =con;
        try{
             // One MessageDigest serves every comparison because digest(byte[]) resets it after
             // each call, so earlier inputs never mix into later fingerprints.
             MessageDigest digest = MessageDigest.getInstance("SHA1");
             String sign1 = CryptoUtils.toHexStringWithColons(digest.digest(signatureFromAPI()));
             String sign2 = CryptoUtils.toHexStringWithColons(digest.digest(signatureFromAPK()));
             // If signatureFromAPK failed, it returned the bytes of the string "null", whose
             // fingerprint differs from the package manager's, so construction ends here without
             // signChecked.
             if (!sign1.equals(sign2)) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                String apiSign = CryptoUtils.toHexStringWithColons(digest.digest(signatureFromAPI()));
                String svcSign = CryptoUtils.toHexStringWithColons(digest.digest(signatureFromSVC()));
                if (!apiSign.equals(svcSign)) return;
            }

            //now check signs:
            sign1 = CryptoUtils.toHexStringWithColons(digest.digest(signatureFromAPI()));
            // The debug value is matched against the package manager's certificate,
            // getGoogleSign's value against the file's certificate and the release value against
            // the package manager's again; any one match leads to signChecked.
            String debugSign = getDebugSign();
            if (sign1.equals(debugSign)){
                signChecked();
            }else {
                sign2 = CryptoUtils.toHexStringWithColons(digest.digest(signatureFromAPK())); // certificate read from the APK file itself
                if (sign2.equals(getGoogleSign()) || sign1.equals(getReleaseSign())){
                    signChecked();
                }
            }

        } catch (Exception e) {
            // Checked failures, such as SHA1 being unavailable, surface as a RuntimeException
            // thrown from the constructor.
            throw new RuntimeException(e);
        }
    }

    private static native String getSecureKey();

    private static native String getReleaseSign();

    private static native String getDebugSign();

    private static native String getGoogleSign();

    private static native boolean signChecked();

    public static String getSecuredKey(){
        // Calls native code only while PASSWORD is null; after a non-null result later calls
        // return the cached string, while a null result makes the next call ask again.
        if (PASSWORD==null)
            PASSWORD=getSecureKey();
        return PASSWORD;
    }


    public final byte[] signatureFromAPI() {
        try {
            // Only the first entry of the signatures array is used, so additional signers do not
            // affect the fingerprint.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }


    public final byte[] signatureFromAPK() {
        try {
            try (ZipFile zipFile = new ZipFile(context.getPackageResourcePath())) {
                Enumeration<? extends ZipEntry> e = zipFile.entries();
                while (e.hasMoreElements()) {
                    ZipEntry ze = e.nextElement();
                    // String.matches needs the whole name to match, so META-INF/CERT.RSA qualifies
                    // but META-INF/CERT.SF does not; the first qualifying entry in archive order
                    // is used.
                    if (ze.getName().matches("(META-INF/.*)\\.(RSA|DSA|EC)")) {
                        InputStream zis = zipFile.getInputStream(ze);
                        CertificateFactory cf = CertificateFactory.getInstance("X509");
                        X509Certificate cert = (X509Certificate) cf.generateCertificate(zis);
                        zipFile.close();
                        return cert.getEncoded();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("signatureFromAPK", e.toString());
        }
        // Failures are only logged; the caller receives the bytes of the string "null" instead of
        // a certificate, so the constructor's fingerprint comparison fails.
        return "null".getBytes();
    }


    public final byte[] signatureFromSVC() {
        try {
            File file = new File(context.getPackageResourcePath());
            FileInputStream fileInputStream = new FileInputStream(file);
            // A second stream on the same file descriptor is read front to back, so entries come
            // from their local headers rather than from the central-directory path that ZipFile
            // uses in signatureFromAPK.
            ZipInputStream zis = new ZipInputStream(new FileInputStream(fileInputStream.getFD()));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (ze.getName().matches("(META-INF/.*)\\.(RSA|DSA|EC)")) {
                    CertificateFactory cf = CertificateFactory.getInstance("X509");
                    // ZipInputStream limits reads to the entry just opened by getNextEntry, so the
                    // certificate is parsed from that entry's data alone.
                    X509Certificate cert = (X509Certificate) cf.generateCertificate(zis);
                    fileInputStream.close();
                    zis.close();

                    return cert.getEncoded();
                }
            }
        } catch (Exception e) {
            Log.e("signatureFromSVC", e.toString());
        }
        return "null".getBytes();
    }
}
