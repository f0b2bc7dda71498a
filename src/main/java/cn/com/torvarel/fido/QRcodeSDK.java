/*
 * Keeps SM2 key pairs per user ID in a local store and builds certificate requests and signatures
 * from them. getInstance must be called first, because its constructor fills the static context,
 * store manager and key file path that every static method reads. Key generation writes records to
 * the store. The CSR and signing calls read them back, decode the url-safe Base64 key strings and
 * post a response to the caller's Handler with error code 0 on success, 3 for no private key, 4
 * for an empty CSR or 5 for an empty signature.
 */
package cn.com.torvarel.fido;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import cn.com.torvarel.fido.bean.P10Response;
import cn.com.torvarel.fido.bean.SM2PrivateKey;
import cn.com.torvarel.fido.bean.SM2PublicKey;
import cn.com.torvarel.fido.bean.SignatureResponse;
import cn.com.torvarel.fido.bean.db.QRcodeUserEntity;
import cn.com.torvarel.fido.common.ErrorCode;
import cn.com.torvarel.fido.db.UserInfoManager;
import cn.com.torvarel.fido.util.QRcodeTools;
import cn.com.torvarel.fido.util.StringsTools;
import org.bouncycastle.asn1.x509.X509Name;
import cn.com.torvarel.fido.util.p10.PKCS10CertificationRequest;

import java.security.KeyPair;

public class QRcodeSDK implements ErrorCode
{

	/**
	 * volatile so that the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile QRcodeSDK instance = null;
	private static Context context = null;
	public static String filePath = null;
	private static UserInfoManager userInfoManager = null;
	/**
	 * errorCode and signature are static and shared by every call; each generation method resets
	 * them before use.
	 */
	private static short errorCode;
	private static byte[] signature = null;

	private QRcodeSDK (Context context)
	{
		this.context = context;
		this.userInfoManager = new UserInfoManager(context);
		this.errorCode = 0;
		this.filePath = context.getFilesDir().getPath() + "/test123";
	}

	public static final QRcodeSDK getInstance (Context context)
	{

		if (instance == null)
		{
			synchronized (QRcodeSDK.class)
			{
				if (instance == null)
				{
					instance = new QRcodeSDK(context);
				}
			}
		}

		return instance;

	}

	public boolean QRcodeGenKeyPairWithUserID (String userID)
	{
		KeyPair keyPair = QRcodeTools.genSM2KeyPair(filePath, context);
		if (keyPair != null)
		{
			// Saves the user ID, a fixed serial string and both keys in string form as one record.
			QRcodeUserEntity entity = new QRcodeUserEntity(userID, "1234567890",
					QRcodeTools.getPubKeyString(keyPair.getPublic()),
					QRcodeTools.getPriKeyString(keyPair.getPrivate()));
			userInfoManager.add(entity);
			return true;
		}

		return false;

	}

	public static boolean QRcodeCheckCertificateSerialNumberExistWithUserID (
			String nationIdentity)
	{
		QRcodeUserEntity entity = userInfoManager.getByUserID(nationIdentity);
		if (entity != null && StringsTools.isValidateString(entity.getUserSerialNum()))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public static boolean QRcodeCheckKeyPairExistWithUserID (String userID)
	{
		QRcodeUserEntity entity = userInfoManager.getByUserID(userID);
		// Precondition: a record for userID must already exist in the store.
		String privkey = entity.getPrivkey();
		if (StringsTools.isValidateString(privkey))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns 1 for a null key. Otherwise it copies the first 32 input bytes and appends a flag
	 * taken from the lowest bit of byte 63. The byte is widened to int and shifted left 31 places,
	 * so only that bit survives: 0x05 gives 0x80000000 (flag 1), and 0x04 gives 0 (flag 0).
	 * publicKey needs at least 64 bytes and QRcodePublicKey at least 33.
	 */
	public static int QRcodeCompressWithPublicKey (byte[] publicKey,
			byte[] QRcodePublicKey)
	{
		if (publicKey == null)
		{
			return 1;
		}
		else if (publicKey[63] << 31 == 0)
		{
			System.arraycopy(publicKey, 0, QRcodePublicKey, 0, 32);
			QRcodePublicKey[32] = 0;
			return 0;
		}
		else
		{
			System.arraycopy(publicKey, 0, QRcodePublicKey, 0, 32);
			QRcodePublicKey[32] = 1;
			return 0;
		}

	}

	public static void QRcodeGenCSRWithUserID (String userID, Handler handler)
	{
		String certStr = null;
		errorCode = 0;

		// 根据userID生成证书请求
		P10Response p10Response = new P10Response();
		QRcodeUserEntity entity = userInfoManager.getByUserID(userID);

		String priKeyStr = entity.getPrivkey();
		String pubKeyStr = entity.getPubkey();

		if (StringsTools.isValidateString(priKeyStr))
		{
			SM2PrivateKey priv = new SM2PrivateKey(
					StringsTools.urlSafeBase64Dec(priKeyStr));
			SM2PublicKey publ = new SM2PublicKey(
					StringsTools.urlSafeBase64Dec(pubKeyStr));

			try
			{
				PKCS10CertificationRequest p10 = new PKCS10CertificationRequest(
						"sm3withSM2", new X509Name("C=CN,CN=" + userID), publ,
						null);

				// The signature is computed over the request info and set into the request before
				// encoding, so getEncoded yields the signed CSR.
				p10.setSigBits(QRcodeTools.sign(context, filePath,
						priv.getPrvKey(), p10.getReqInfo(), publ.getPubKey()).getSignEncoded());
				byte[] csr = p10.getEncoded();
				// Base64.DEFAULT output contains line breaks.
				certStr = new String(Base64.encode(csr, Base64.DEFAULT));
				if (csr.length == 0)
				{
					errorCode = 4;
				}
			} catch (Exception e)
			{
				// An exception is only printed; the response is still sent with errorCode as it
				// stood and certStr possibly null.
				e.printStackTrace();
			}

		}
		else
		{
			errorCode = 3;
		}
		p10Response.setErrorCode(errorCode);
		p10Response.setCertStr(certStr);
		// The response goes out as message what 0 to the caller's handler and is handled on that
		// handler's thread.
		handler.obtainMessage(0, p10Response).sendToTarget();

	}

	public static void QRcodeGenSignWithPlainText (byte[] plainText,
			String userID, Handler handler)
	{
		SignatureResponse signatureResponse = new SignatureResponse();
		errorCode = 0;
		signature = null;

		QRcodeUserEntity entity = userInfoManager.getByUserID(userID);
		String priKeyStr = entity.getPrivkey();
		String pubKeyStr = entity.getPubkey();

		if (StringsTools.isValidateString(priKeyStr))
		{
			byte[] priv = StringsTools.urlSafeBase64Dec(priKeyStr);
			byte[] pub = StringsTools.urlSafeBase64Dec(pubKeyStr);

			signature = QRcodeTools.doSM2SignData(filePath, priv, plainText,
					context, pub);

			if (signature == null || signature.length == 0)
			{
				errorCode = 5;
			}

		}
		else
		{
			errorCode = 3;
		}
		signatureResponse.setErrorCode(errorCode);
		signatureResponse.setSignature(signature);
		handler.obtainMessage(0, signatureResponse).sendToTarget();
	}

	public static byte[] QRcodeGetPublicKeyWithUserID (String userID)
	{
		// Also expects an existing record for userID; it returns null only when the stored public
		// key string is not valid.
		String pubKeyStr = userInfoManager.getByUserID(userID).getPubkey();

		if (StringsTools.isValidateString(pubKeyStr))
		{
			return StringsTools.urlSafeBase64Dec(pubKeyStr);
		}

		return null;

	}

	public static void QRcodeStorageSerialNumberWithUserID (String userID,
			String certificateSerialNumber)
	{
		// Passes only the user ID and the new serial number to the store's serial update.
		userInfoManager.updateUserSerialNum(new QRcodeUserEntity(userID,
				certificateSerialNumber));
	}
}
