/*
 * Builds and parses PKCS#10 certification requests on top of Bouncy Castle's CertificationRequest,
 * with a name table that adds SM3WITHSM2 beside the RSA digest names. A request is made either
 * from existing DER bytes or a parsed sequence, or from an algorithm name, subject, public key and
 * attributes. The second path looks up the OID in the static tables, sets sigAlgId, wraps the
 * key's encoding as SubjectPublicKeyInfo into reqInfo, and then signs the DER of reqInfo. The
 * four-argument constructor stops before signing, so getReqInfo and setSigBits let the signature
 * be produced elsewhere and attached afterwards.
 */
package cn.com.torvarel.fido.util.p10;

import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEREncodable;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import cn.com.torvarel.fido.util.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.util.Strings;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509Name;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public class PKCS10CertificationRequest
    extends CertificationRequest
{
	/**
	 * Maps upper-case algorithm names to signature OIDs; constructors upper-case their argument
	 * before lookup, so "sha256WithRSA" and "SHA256WITHRSA" resolve alike, and several aliases
	 * (MD5WITHRSA, MD5WITHRSAENCRYPTION, RSAWITHMD5) share one OID.
	 */
	private static Hashtable oidsByName = new Hashtable();
	/**
	 * Optional algorithm parameters keyed by upper-case name; the signing constructors use an
	 * entry only when the OID is not in noParamsOids.
	 */
	private static Hashtable paramsByName = new Hashtable();    
	private static Hashtable keyAlgorithmNames = new Hashtable();
	private static Hashtable namesByOid = new Hashtable();
	/**
	 * OIDs whose AlgorithmIdentifier is built with the one-argument form, without a parameters
	 * field; only SM3WITHSM2 is added.
	 */
	private static Set noParamsOids = new HashSet();
	
	/**
	 * Fills the tables once when the class loads; a name must be added here for any constructor
	 * taking an algorithm string to accept it.
	 */
	static
	{
		oidsByName.put("MD2WITHRSAENCRYPTION", new DERObjectIdentifier("1.2.840.113549.1.1.2"));
		oidsByName.put("MD2WITHRSA", new DERObjectIdentifier("1.2.840.113549.1.1.2"));
		oidsByName.put("MD5WITHRSAENCRYPTION", new DERObjectIdentifier("1.2.840.113549.1.1.4"));
		oidsByName.put("MD5WITHRSA", new DERObjectIdentifier("1.2.840.113549.1.1.4"));

		oidsByName.put("RSAWITHMD5", new DERObjectIdentifier("1.2.840.113549.1.1.4"));
		oidsByName.put("SHA1WITHRSAENCRYPTION", new DERObjectIdentifier("1.2.840.113549.1.1.5"));
		oidsByName.put("SHA1WITHRSA", new DERObjectIdentifier("1.2.840.113549.1.1.5"));
		oidsByName.put("SHA224WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha224WithRSAEncryption);
		oidsByName.put("SHA224WITHRSA", PKCSObjectIdentifiers.sha224WithRSAEncryption);
		oidsByName.put("SHA256WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha256WithRSAEncryption);
		oidsByName.put("SHA256WITHRSA", PKCSObjectIdentifiers.sha256WithRSAEncryption);
		oidsByName.put("SHA384WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha384WithRSAEncryption);
		oidsByName.put("SHA384WITHRSA", PKCSObjectIdentifiers.sha384WithRSAEncryption);
		oidsByName.put("SHA512WITHRSAENCRYPTION", PKCSObjectIdentifiers.sha512WithRSAEncryption);
		oidsByName.put("SHA512WITHRSA", PKCSObjectIdentifiers.sha512WithRSAEncryption);

        oidsByName.put("SM3WITHSM2", PKCSObjectIdentifiers.sm3withSM2);

        noParamsOids.add(PKCSObjectIdentifiers.sm3withSM2);

        //
	    // reverse mappings
	    //
	    namesByOid.put(new DERObjectIdentifier("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
	    namesByOid.put(PKCSObjectIdentifiers.sha224WithRSAEncryption, "SHA224WITHRSA");
	    namesByOid.put(PKCSObjectIdentifiers.sha256WithRSAEncryption, "SHA256WITHRSA");
	    namesByOid.put(PKCSObjectIdentifiers.sha384WithRSAEncryption, "SHA384WITHRSA");
	    namesByOid.put(PKCSObjectIdentifiers.sha512WithRSAEncryption, "SHA512WITHRSA");
	    namesByOid.put(PKCSObjectIdentifiers.sm3withSM2, "SM3WITHSM2");
	    namesByOid.put(new DERObjectIdentifier("1.2.840.113549.1.1.4"), "MD5WITHRSA");
	    namesByOid.put(new DERObjectIdentifier("1.2.840.113549.1.1.2"), "MD2WITHRSA");
	    namesByOid.put(new DERObjectIdentifier("1.2.840.10040.4.3"), "SHA1WITHDSA");

	    keyAlgorithmNames.put(PKCSObjectIdentifiers.rsaEncryption, "RSA");
	}
	
	/**
	 * Reads the first ASN.1 object from the bytes and casts it to a sequence; a decoding error and
	 * a non-sequence top-level object both surface as IllegalArgumentException.
	 */
	private static ASN1Sequence parseSequence(
	    byte[]  request)
	{
	    try
	    {
	        return (ASN1Sequence)new ASN1InputStream(request).readObject();
	    }
	    catch (Exception ex)
	    {
	        throw new IllegalArgumentException("badly encoded request");
	    }
	}
	
    public PKCS10CertificationRequest(
        ASN1Sequence  seq)
    {
        super(seq);
    }


    /**
     * Builds an unsigned request: sigAlgId always takes the one-argument form and sigBits is left
     * unset, so the caller signs the bytes from getReqInfo with the matching algorithm and stores
     * the result through setSigBits.
     */
    public PKCS10CertificationRequest(
            String signatureAlgorithm,
            X509Name subject,
            PublicKey key,
            ASN1Set attributes)
        {
            String algorithmName = Strings.toUpperCase(signatureAlgorithm);
            DERObjectIdentifier sigOID = (DERObjectIdentifier)oidsByName.get(algorithmName);

            // The name is checked before subject and key, so an unknown algorithm with a null
            // subject reports the algorithm error.
            if (sigOID == null)
            {
                throw new IllegalArgumentException("Unknown signature type requested");
            }

            if (subject == null)
            {
                throw new IllegalArgumentException("subject must not be null");
            }

            if (key == null)
            {
                throw new IllegalArgumentException("public key must not be null");
            }

            this.sigAlgId = new AlgorithmIdentifier(sigOID);

            //
            // Create the PublicKeyInfo object
            //

            try
            {
                // The key's encoding is parsed back into a sequence and wrapped as
                // SubjectPublicKeyInfo; a parse failure becomes IllegalArgumentException.
                ASN1Sequence seq = (ASN1Sequence)ASN1Object.fromByteArray(key.getEncoded());

                reqInfo = new CertificationRequestInfo(subject, new SubjectPublicKeyInfo(seq), attributes);
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("can't encode public key");
            }

        }

    public PKCS10CertificationRequest(
        String            signatureAlgorithm,
        X509Name          subject,
        PublicKey         key,
        ASN1Set           attributes,
        PrivateKey        signingKey)
        throws InvalidKeyException, NoSuchAlgorithmException, SignatureException
    {
        String algorithmName = Strings.toUpperCase(signatureAlgorithm);
        DERObjectIdentifier sigOID = (DERObjectIdentifier)oidsByName.get(algorithmName);

        if (sigOID == null)
        {
            throw new IllegalArgumentException("Unknown signature type requested");
        }

        if (subject == null)
        {
            throw new IllegalArgumentException("subject must not be null");
        }

        if (key == null)
        {
            throw new IllegalArgumentException("public key must not be null");
        }

        // Chooses the AlgorithmIdentifier form: SM3WITHSM2 is in noParamsOids and gets the
        // one-argument form, while SHA256WITHRSA is not, and with no paramsByName entry it falls
        // to the explicit null-parameters branch.
        if (noParamsOids.contains(sigOID))
        {
            this.sigAlgId = new AlgorithmIdentifier(sigOID);            
        }
        else if (paramsByName.containsKey(algorithmName))
        {
            this.sigAlgId = new AlgorithmIdentifier(sigOID, (DEREncodable)paramsByName.get(algorithmName));
        }
        else
        {
            this.sigAlgId = new AlgorithmIdentifier(sigOID, null);
        }

        //
        // Create the PublicKeyInfo object
        //

        try
        {
            ASN1Sequence seq = (ASN1Sequence)ASN1Object.fromByteArray(key.getEncoded());

            reqInfo = new CertificationRequestInfo(subject, new SubjectPublicKeyInfo(seq), attributes);
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("can't encode public key");
        }

        //
        // Generate the signature
        //

        Signature       sig = Signature.getInstance(signatureAlgorithm);

        // Signature.getInstance above receives the caller's original string, not the upper-cased
        // name, so the JCA provider must know that spelling; NoSuchAlgorithmException, and
        // InvalidKeyException from initSign, propagate to the caller.
        sig.initSign(signingKey);

        //
        // Sign the requestInfo object
        //

        try
        {
            // reqInfo must be complete before this point, because the signature covers exactly its
            // DER encoding; an encoding error is rethrown as IllegalArgumentException.
            sig.update(reqInfo.getEncoded("DER"));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("exception encoding TBS cert request - " + e);
        }

        sigBits = new DERBitString(sig.sign());
    }

    /**
     * Uses a Signature the caller has already initialised for signing, since only update and sign
     * are called here. The OID written into the request comes from signatureAlgorithm, so the
     * caller keeps it consistent with the Signature's algorithm.
     */
    public PKCS10CertificationRequest(
            String        signatureAlgorithm,
            X509Name      subject,
            PublicKey     key,
            ASN1Set       attributes,
            Signature     signature)
            throws SignatureException
        {
            String algorithmName = Strings.toUpperCase(signatureAlgorithm);
            DERObjectIdentifier sigOID = (DERObjectIdentifier)oidsByName.get(algorithmName);

            if (sigOID == null)
            {
                throw new IllegalArgumentException("Unknown signature type requested");
            }

            if (subject == null)
            {
                throw new IllegalArgumentException("subject must not be null");
            }

            if (key == null)
            {
                throw new IllegalArgumentException("public key must not be null");
            }

            if (noParamsOids.contains(sigOID))
            {
                this.sigAlgId = new AlgorithmIdentifier(sigOID);
            }
            else if (paramsByName.containsKey(algorithmName))
            {
                this.sigAlgId = new AlgorithmIdentifier(sigOID, (DEREncodable)paramsByName.get(algorithmName));
            }
            else
            {
                this.sigAlgId = new AlgorithmIdentifier(sigOID, null);
            }

            //
            // Create the PublicKeyInfo object
            //

            try
            {
                ASN1Sequence seq = (ASN1Sequence)ASN1Object.fromByteArray(key.getEncoded());

                reqInfo = new CertificationRequestInfo(subject, new SubjectPublicKeyInfo(seq), attributes);
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("can't encode public key");
            }

            //
            // Sign the requestInfo object
            //

            try
            {
                // A SignatureException from update is caught here and rethrown as
                // IllegalArgumentException, while one from sign below propagates as declared.
                signature.update(reqInfo.getEncoded("DER"));
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("exception encoding TBS cert request - " + e);
            }

            sigBits = new DERBitString(signature.sign());
        }

    /**
     * Converts the X500Principal subject to an X509Name and then follows the private-key signing
     * path.
     */
    public PKCS10CertificationRequest(
        String signatureAlgorithm,
        X500Principal subject,
        PublicKey key,
        ASN1Set attributes,
        PrivateKey signingKey)
        throws InvalidKeyException, NoSuchAlgorithmException, SignatureException
    {
        this(signatureAlgorithm, convertName(subject), key, attributes, signingKey);
    }

    /**
     * Parses a DER-encoded request; malformed input throws IllegalArgumentException from
     * parseSequence.
     */
    public PKCS10CertificationRequest(
        byte[]  request)
    {
        super(parseSequence(request));
    }

    /**
     * Rebuilds the name by parsing the principal's DER encoding; an IOException while parsing
     * becomes IllegalArgumentException.
     */
    public static X509Name convertName(
        X500Principal name)
    {
        try
        {
            return new X509Principal(name.getEncoded());
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("can't convert name");
        }
    }

    /**
     * return the ASN.1 encoded bytes of this object.
     */
    @Override
    public byte[] getEncoded()
    {
        // Overrides the no-argument encoding to force DER and to turn the checked IOException into
        // an unchecked RuntimeException.
        try
        {
            return this.getEncoded("DER");
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.toString());
        }
    }
    
    /**
     * return the ASN.1 encoded bytes of the requestInfo object.
     */
    public byte[] getReqInfo()
    {
        // These are the exact bytes the signing constructors feed to the Signature, so an external
        // signer for the four-argument constructor signs this output before calling setSigBits.
        try
        {
            return this.reqInfo.getEncoded("DER");
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("exception encoding TBS cert request - " + e);
        }
    }

    /**
     * Replaces any existing signature and leaves sigAlgId untouched, so the bytes must come from
     * the algorithm fixed at construction.
     */
    public void setSigBits(byte[] sig){
        this.sigBits = new DERBitString(sig);
    }

}
