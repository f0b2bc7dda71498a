/*
 * Builds and parses a registration assertion as nested tagged elements. krd assembles the key
 * registration data from the fields, serialize appends the signature inside a surrogate
 * attestation element and wraps both, and deserialize walks the same tags back into the fields.
 * The signature must be made over krd() only after every other field is set, because serialize
 * rebuilds krd from the current fields and does not sign again.
 */
package cn.com.dalrevex.fido.bean.authenticator.tag;

import java.io.ByteArrayOutputStream;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * A registration assertion: the key registration data (AAID, assertion info, final challenge
 * hash, key ID, sign and registration counters, public key) and the surrogate attestation, a
 * signature over the key registration data with the new key itself.
 */
public class TAG_UAFV1_REG_ASSERTION {
    public String aaid;
    public byte[] assertionInfo;
    public byte[] finalChallenge;
    public byte[] keyID;
    public long signCounter;
    public long regCounter;
    public byte[] publicKey;
    public byte[] signature;

    /** The TAG_UAFV1_KRD element, which the attestation signs. */
    public byte[] krd() {
        // Elements are appended in the order the puts run, so reordering them changes the bytes
        // the attestation signature covers.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_AAID, aaid);
        put(out, UAFTools.TAG_ASSERTION_INFO, assertionInfo);
        put(out, UAFTools.TAG_FINAL_CHALLENGE, finalChallenge);
        put(out, UAFTools.TAG_KEYID, keyID);
        // The counters element is 8 bytes: the sign counter, then the registration counter, 4
        // bytes each. deserialize splits it at the same offsets.
        ByteArrayOutputStream counters = new ByteArrayOutputStream();
        counters.write(le(signCounter, 4), 0, 4);
        counters.write(le(regCounter, 4), 0, 4);
        put(out, UAFTools.TAG_COUNTERS, counters.toByteArray());
        put(out, UAFTools.TAG_PUB_KEY, publicKey);
        return UAFTools.wrap(UAFTools.TAG_UAFV1_KRD, out);
    }

    public byte[] serialize() {
        ByteArrayOutputStream attestation = new ByteArrayOutputStream();
        put(attestation, UAFTools.TAG_SIGNATURE, signature);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] krd = krd();
        out.write(krd, 0, krd.length);
        put(out, UAFTools.TAG_ATTESTATION_BASIC_SURROGATE, attestation.toByteArray());
        return UAFTools.wrap(UAFTools.TAG_UAFV1_REG_ASSERTION, out);
    }

    public void deserialize(byte[] assertion) {
        byte[] body = UAFTools.get(assertion, UAFTools.TAG_UAFV1_REG_ASSERTION);
        byte[] krd = UAFTools.get(body, UAFTools.TAG_UAFV1_KRD);
        aaid = UAFTools.getString(krd, UAFTools.TAG_AAID);
        assertionInfo = UAFTools.get(krd, UAFTools.TAG_ASSERTION_INFO);
        finalChallenge = UAFTools.get(krd, UAFTools.TAG_FINAL_CHALLENGE);
        keyID = UAFTools.get(krd, UAFTools.TAG_KEYID);
        byte[] counters = UAFTools.get(krd, UAFTools.TAG_COUNTERS);
        signCounter = UAFTools.le(new byte[]{counters[0], counters[1], counters[2], counters[3]});
        regCounter = UAFTools.le(new byte[]{counters[4], counters[5], counters[6], counters[7]});
        publicKey = UAFTools.get(krd, UAFTools.TAG_PUB_KEY);
        // The signature sits one level deeper than the KRD fields: inside the surrogate
        // attestation element of the body, not inside the KRD.
        signature = UAFTools.get(UAFTools.get(body, UAFTools.TAG_ATTESTATION_BASIC_SURROGATE), UAFTools.TAG_SIGNATURE);
    }
}
