/*
 * Robolectric shadow for IsoDep that plays a transit card in tests. transceive turns each command
 * into an uppercase hex string and logs it in commands. It picks an answer by matching that
 * string, and sends the hex answer back as bytes. Static fields hold the card's state for the
 * whole test: the answer to the select command, the card number, the balance in fen and the
 * transaction records. A load works in two steps. One command records the amount in loading, and a
 * later command adds it to balance. Tests call reset in @Before, because the static state is
 * shared across tests.
 */
package com.le.xuanyuantong.ui.Main;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The transit card under test: an IsoDep shadow for the IsoDep the app gets from its tag, answering
 * each APDU as a wallet card does. Use with @Config(shadows = CardIsoDep.class).
 */
@Implements(IsoDep.class)
public class CardIsoDep extends ShadowBasicTagTechnology {
    /**
     * Every command received, in order; tests assert on its size and on its contents.
     */
    public static final List<String> commands = new ArrayList<>();
    public static String selectAnswer = "9000";
    public static String cardNo = "31040000000000001234";
    /**
     * In fen; reset(500) shows up on screen as 5.00元.
     */
    public static long balance;
    public static final List<String> records = new ArrayList<>();
    private static long loading;

    /**
     * Does not touch cardNo or loading.
     */
    public static void reset(long fen) {
        commands.clear();
        records.clear();
        selectAnswer = "9000";
        balance = fen;
    }

    /**
     * Builds a Tag through Tag's hidden createMockTag, with a fixed id and only the ISO_DEP
     * technology, so the app can get an IsoDep from it.
     */
    public static Tag tag() {
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[]{TagTechnology.ISO_DEP}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
    }

    /**
     * An empty constructor, so no real tag service is contacted.
     */
    @Implementation
    protected void __constructor__(Tag tag) {
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        // Refuses commands while not connected, as a card taken out of the field would.
        if (!isConnected()) throw new TagLostException();
        StringBuilder sb = new StringBuilder();
        // The mask with 0xff stops negative bytes from being sign-extended, so every byte gives
        // exactly two hex digits.
        for (byte b : data) sb.append(String.format("%02X", b & 0xff));
        String c = sb.toString();
        commands.add(c);
        String a;
        if (c.startsWith("00A40400")) a = selectAnswer;
        else if (c.equals("00B095001E")) a = "3104000000000000" + "0101" + cardNo + "20200101" + "20991231" + "0000" + "9000";
        else if (c.equals("805C000204")) a = hex(balance) + "9000";
        else if (c.startsWith("805000020B01")) {
            // Characters 12 to 20 hold the amount in hex. For example, the command with 000007D0
            // there sets loading to 2000.
            loading = Long.parseLong(c.substring(12, 20), 16);
            a = hex(balance) + "0001" + "01" + "00" + "11223344" + "55667788" + "9000";
        } else if (c.startsWith("805200000B")) {
            // The pending amount is added only here and then cleared, so repeating this command
            // adds nothing more.
            balance += loading;
            loading = 0;
            a = "0A0B0C0D9000";
        } else if (c.startsWith("00B2") && c.endsWith("C417")) {
            // Characters 4 to 6 give the record number, counted from 1. For example, 00B201…C417
            // returns records.get(0). A number past the end of the list gets a zero-filled record.
            int i = Integer.parseInt(c.substring(4, 6), 16) - 1;
            a = (i < records.size() ? records.get(i) : "0000000000000000000000000000000000000000000000") + "9000";
        } else a = "6D00";
        byte[] out = new byte[a.length() / 2];
        // Turns every two hex characters of the answer into one byte.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(a.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    static String hex(long v) {
        // Eight uppercase hex digits; for example, 500 becomes 000001F4.
        return String.format(Locale.US, "%08X", v);
    }

    @Implementation
    protected void setTimeout(int t) {
    }

    @Implementation
    protected int getMaxTransceiveLength() {
        return 261;
    }
}
