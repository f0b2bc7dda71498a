/*
 * Maps numeric algorithm codes onto the keystore key generation and lookup in QRcodeTools.
 * genUAuthKeyPair needs API 18 or higher and picks EC or RSA by code, while getUAuthPrivateKeyTEE
 * takes a separate set of codes and reads the private key by alias. Both return null instead of
 * throwing on failure.
 */
package cn.com.torvarel.fido.util;

import android.content.Context;
import android.os.Build;

import java.security.KeyPair;
import java.security.PrivateKey;

public class UtilTools {


    private static KeyPair genKeyPairByType(int alg, String alias, Context ctx,boolean byBiometric)
    {
        KeyPair upcKeyPair=null;
        try {
            // Codes 1 and 2 both give a SECP256R1 EC pair and 99 gives 2048-bit RSA; any other
            // code leaves null. The validDuration of 0 means that, with byBiometric set, every key
            // use needs authentication. Exceptions, including checked ones rethrown unwrapped by
            // QRcodeTools, are printed and null is returned.
            switch (alg) {
                case 1:
                case 2:
                    upcKeyPair = QRcodeTools.genECKeyTee("SECP256R1", alias,byBiometric,0, ctx);

                    break;
                case 99:
                    upcKeyPair = QRcodeTools.genRSAKeyTee(2048, alias,byBiometric,0, ctx);
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return upcKeyPair;
    }
    /**
     * 生成验证器的认证声明公私钥对
     */
    public static KeyPair genUAuthKeyPair(int alg, String alias, Context  ctx,boolean byBiometric) {
        KeyPair upcKeyPair=null;
        // Below API 18 no generation is tried; for codes 1 and 2, genECKeyTee also returns null at
        // API 18 itself.
        if (Build.VERSION.SDK_INT >= 18) {
            upcKeyPair=genKeyPairByType(alg,alias,ctx,byBiometric);
        }

        return upcKeyPair;
    }

    /**
     * Returns the private key stored in the Android keystore under the given alias.
     */
    public static PrivateKey getUAuthPrivateKeyTEE(int alg, String source,String alias) {

        PrivateKey pk = null;
        // Only codes 256 to 259 and 355 read the keystore; any other alg returns null.
        switch (alg) {
            case 256:
            case 257:
            case 258:
            case 259:
            case 355:

               try {
                   pk=QRcodeTools.getPrivateKeyInTee(alias);
               }catch (Exception e)
               {
                   e.printStackTrace();

               }
                break;
            default:
        }

        return pk;
    }

}
