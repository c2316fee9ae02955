/*
 * Builds two RSA public keys from embedded Base64 X.509 encodings when constructed and exposes
 * them as public fields. The constructor decodes each string, wraps the bytes in an
 * X509EncodedKeySpec and has KeyFactory produce the key. Failures are printed rather than thrown,
 * so either field may stay null and callers must check it.
 */
package app.auth;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class RsaKeys {
    public RsaKeys() {
        try {
            publicKey = null;
            // Reset here, so the null check below is always true and the backup key is always
            // attempted when the first key builds or fails with a NullPointerException.
            backupPublicKey = null;
            try {
                byte[] pubKeyBytes = Base64.decode(
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNFGdEpQ1d8cPqekvvEDQyBGnI\n" +
                                "KwvjX9o3OmnnqWMGbIiFYIpc21QeG7aqizuWdXlgS5M9rstDfHQfG/AaPElJ7Yix\n" +
                                "BCau4hdVwFpRmb9NIuqavDeHKP9BKPZ01Ra5/666NGKBqmkRRer3lBCe6EKNUc2U\n" +
                                "/DZg6U/Q3CTPiORt/wIDAQAB",
                        Base64.DEFAULT
                );

                // 创建 X509EncodedKeySpec 对象
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(pubKeyBytes);

                // 创建 KeyFactory 对象
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");

                // 生成公钥
                publicKey = keyFactory.generatePublic(x509KeySpec);
            } catch (NullPointerException e) {
                // Only a NullPointerException is absorbed here; an invalid key spec or a missing
                // RSA algorithm jumps to the outer catch and skips the backup key entirely.
                e.printStackTrace();
            }
            if (backupPublicKey == null) {
                try {
                    byte[] publicKeyBytes = Base64.decode(
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuyqBGJVxu+5Z2ZwItIhl\n" +
                                    "oxI53CVpYUR3OWAQyAQNcMhDDf3nGsxLLHP8kGWqrpLn1uAIgI+EIAl0sM+i1leD\n" +
                                    "FD+sYU2rkUVZgpwO7ly+THBFw/YcZNwS094NBdhzxmCCFbCKHVNzDLirlV9T2q4k\n" +
                                    "JhjaEmyCOtSU6+mdjcHhbcbF6lKYx8tfQlpPmyM5suFY138qtEoB4b+q/j8q22MI\n" +
                                    "aUotg1Av257RuMh97hAwoi5D7HS5LH0piLIN/au/X08rxbXnWNdgQtFtUeCNy3vw\n" +
                                    "kO0ykg5qH942X8poQ+a9GgBUeDBpY4GSIv6/qq+zJxiJxpoL0SGKAP3FlcuLr07f\n" +
                                    "xwIDAQAB",
                            Base64.DEFAULT
                    );
                    X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    backupPublicKey = keyFactory.generatePublic(pubKeySpec);
                } catch (NullPointerException e) {
                    // Rethrown as a generic Exception so the outer catch prints it;
                    // backupPublicKey then stays null.
                    throw new Exception("公钥输入流为空");
                }

            }
        } catch (Exception e) {
            // Every construction failure ends here; the object is still created, holding whichever
            // keys were built before the failure.
            e.printStackTrace();
        }
    }

    public PublicKey publicKey;
    public PublicKey backupPublicKey;

    public static RsaKeys instance;
}
