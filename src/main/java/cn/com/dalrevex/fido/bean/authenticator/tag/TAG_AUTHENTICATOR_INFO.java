/*
 * Describes one authenticator for GetInfo. serialize returns the bare entries without an outer
 * tag, so GetInfoResponse can place them under TAG_AUTHENTICATOR_INFO. deserialize reads from the
 * content of one such entry and rebuilds the metadata through TAG_AUTHENTICATOR_METADATA. FidoSDK
 * uses only the index, AAID, metadata userVerification and assertion scheme.
 */
package cn.com.dalrevex.fido.bean.authenticator.tag;

import java.io.ByteArrayOutputStream;
import java.util.List;

import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * One authenticator as GetInfo describes it. serialize gives the content of a
 * TAG_AUTHENTICATOR_INFO; deserialize reads it back (the PNG characteristics are not read back).
 */
public class TAG_AUTHENTICATOR_INFO {
    public int authenticatorIndex;
    public String aaid;
    public TAG_AUTHENTICATOR_METADATA authenticatorMetadata;
    public String tcDisplayContentType;
    public List<TAG_TC_DISPLAY_PNG_CHARACTERISTICS> tcDisplayPNGCharacteristics;
    public String assertionScheme;
    public List<Short> attestationType;
    public List<String> supportedExtensionID;

    public byte[] serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        put(out, UAFTools.TAG_AUTHENTICATOR_INDEX, le(authenticatorIndex, 1));
        put(out, UAFTools.TAG_AAID, aaid);
        // authenticatorMetadata must be set before serialize runs, because its serialize is called
        // with no null check.
        put(out, UAFTools.TAG_AUTHENTICATOR_METADATA, authenticatorMetadata.serialize());
        put(out, UAFTools.TAG_TC_DISPLAY_CONTENT_TYPE, tcDisplayContentType);
        // The optional lists are skipped when null, so an info without them still serializes.
        if (tcDisplayPNGCharacteristics != null) {
            for (TAG_TC_DISPLAY_PNG_CHARACTERISTICS png : tcDisplayPNGCharacteristics) {
                put(out, UAFTools.TAG_TC_DISPLAY_PNG_CHARACTERISTICS, png.serialize());
            }
        }
        put(out, UAFTools.TAG_ASSERTION_SCHEME, assertionScheme);
        if (attestationType != null) {
            for (Short type : attestationType) put(out, UAFTools.TAG_ATTESTATION_TYPE, le(type, 2));
        }
        if (supportedExtensionID != null) {
            for (String id : supportedExtensionID) put(out, UAFTools.TAG_SUPPORTED_EXTENSION_ID, id);
        }
        return out.toByteArray();
    }

    public void deserialize(byte[] data) {
        authenticatorIndex = (int) UAFTools.getNumber(data, UAFTools.TAG_AUTHENTICATOR_INDEX, -1);
        aaid = UAFTools.getString(data, UAFTools.TAG_AAID);
        authenticatorMetadata = new TAG_AUTHENTICATOR_METADATA();
        // The metadata is a nested entry, and its bytes go to
        // TAG_AUTHENTICATOR_METADATA.deserialize.
        authenticatorMetadata.deserialize(UAFTools.get(data, UAFTools.TAG_AUTHENTICATOR_METADATA));
        tcDisplayContentType = UAFTools.getString(data, UAFTools.TAG_TC_DISPLAY_CONTENT_TYPE);
        // attestationType and supportedExtensionID are not read either, so they keep whatever
        // values they held before.
        assertionScheme = UAFTools.getString(data, UAFTools.TAG_ASSERTION_SCHEME);
    }
}
