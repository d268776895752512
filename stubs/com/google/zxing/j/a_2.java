// Bridge from the obfuscated name to ZXing core's qrcode.QRCodeReader; the real checked exceptions
// come out as their obfuscated stand-ins.
package com.google.zxing.j;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.c_2;
import com.google.zxing.d_2;
import com.google.zxing.e_2;
import com.google.zxing.g_2;
import com.google.zxing.j_2;
import com.google.zxing.o;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public class a_2 {
    private final QRCodeReader reader = new QRCodeReader();

    public o a(c_2 image, Map<e_2, Object> hints) throws j_2, d_2, g_2 {
        Map<DecodeHintType, Object> real = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            for (Map.Entry<e_2, Object> h : hints.entrySet()) real.put(DecodeHintType.valueOf(h.getKey().name()), h.getValue());
        }
        try {
            return new o(reader.decode(image.bitmap, real));
        } catch (NotFoundException e) {
            throw new j_2(e);
        } catch (ChecksumException e) {
            throw new d_2(e);
        } catch (FormatException e) {
            throw new g_2(e);
        }
    }
}
