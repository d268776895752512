// Images of the backend replacement server: type sniffing, thumbnails of stored images and the
// captcha PNG (digits drawn as seven-segment bars, so no font is needed).
package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

final class Images {
    private static final int[] SEG = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    static String ext(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') return "png";
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "jpg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 12 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "webp";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return "bmp";
        return null;
    }

    static String type(String path) {
        String e = path.substring(path.lastIndexOf('.') + 1);
        return "image/" + (e.equals("jpg") ? "jpeg" : e);
    }

    // Scaled to at most 200 px on the longer side; the original when it cannot be decoded.
    static byte[] thumb(byte[] data, String path) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(data));
            if (in == null || Math.max(in.getWidth(), in.getHeight()) <= 200) return data;
            double k = 200.0 / Math.max(in.getWidth(), in.getHeight());
            BufferedImage out = new BufferedImage(Math.max(1, (int) (in.getWidth() * k)), Math.max(1, (int) (in.getHeight() * k)), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(in, 0, 0, out.getWidth(), out.getHeight(), null);
            g.dispose();
            return png(out, path.endsWith(".png") ? "png" : "jpg");
        } catch (Exception e) {
            return data;
        }
    }

    static byte[] captcha(String code, Random rnd) {
        BufferedImage im = new BufferedImage(16 + 24 * code.length(), 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(240, 240, 232));
        g.fillRect(0, 0, im.getWidth(), im.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(im.getWidth()), rnd.nextInt(44), rnd.nextInt(im.getWidth()), rnd.nextInt(44));
        }
        for (int i = 0; i < code.length(); i++) {
            int s = SEG[code.charAt(i) - '0'], x = 8 + 24 * i + rnd.nextInt(4), y = 6 + rnd.nextInt(4);
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), 60 + rnd.nextInt(120)));
            int[][] r = {{2, 0, 12, 3}, {14, 2, 3, 13}, {14, 16, 3, 13}, {2, 28, 12, 3}, {0, 16, 3, 13}, {0, 2, 3, 13}, {2, 14, 12, 3}};
            for (int k = 0; k < 7; k++) if ((s >> k & 1) != 0) g.fillRect(x + r[k][0], y + r[k][1], r[k][2], r[k][3]);
        }
        g.dispose();
        return png(im, "png");
    }

    private static byte[] png(BufferedImage im, String fmt) {
        try {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, fmt, o);
            return o.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
