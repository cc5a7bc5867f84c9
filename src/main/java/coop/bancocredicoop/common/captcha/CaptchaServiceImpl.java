/*
 * Keeps pending captchas in one static map shared by every instance, so a captcha made by one
 * instance can be checked by another. createJson purges expired entries, then draws random text
 * onto a 160x50 PNG and returns the id and the Base64 image as JSON. validate removes the entry
 * before checking it, so each id gets exactly one attempt, right or wrong. An expiry check in
 * validate and the purge keep ids that are never answered from staying beyond their lifetime plus
 * the gap until the next createJson.
 */
package coop.bancocredicoop.common.captcha;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Image captchas. createJson makes a random text, draws it as a PNG and keeps the text under a
 * random id for five minutes; validate accepts the id once, with the text typed in any case.
 */
public class CaptchaServiceImpl {

    /**
     * 32 symbols with no I, O, 0 or 1; five of them give 32^5 = 33,554,432 possible texts.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int LENGTH = 5;
    /**
     * 5 * 60 * 1000 = 300,000 ms.
     */
    private static final long LIFETIME_MILLIS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** id -> {text, expiry}. */
    private static final Map<BigInteger, Object[]> PENDING = new ConcurrentHashMap<BigInteger, Object[]>();

    /** {"id":"<decimal id>","image":"data:image/png;base64,<png>"}. */
    public String createJson() throws Exception {
        // Purging happens only here, so the map shrinks only when new captchas are requested.
        purgeExpired();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            text.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        // A non-negative 64-bit value, from 0 to 2^64 - 1, rendered in decimal in the JSON.
        BigInteger id = new BigInteger(64, RANDOM);
        PENDING.put(id, new Object[] {text.toString(), Long.valueOf(System.currentTimeMillis() + LIFETIME_MILLIS)});
        return "{\"id\":\"" + id + "\",\"image\":\"data:image/png;base64," + draw(text.toString()) + "\"}";
    }

    public Boolean validate(BigInteger id, String text) {
        // Removing before checking makes the id single-use: a wrong answer also consumes it, and a
        // null or unknown id yields false.
        Object[] pending = PENDING.remove(id);
        // Expiry is inclusive (at the exact expiry millisecond it still passes), and surrounding
        // spaces in the typed text are ignored.
        return Boolean.valueOf(pending != null && text != null
                && ((Long) pending[1]).longValue() >= System.currentTimeMillis()
                && ((String) pending[0]).equalsIgnoreCase(text.trim()));
    }

    private static String draw(String text) throws Exception {
        BufferedImage image = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 160, 50);
        for (int i = 0; i < 8; i++) {
            graphics.setColor(new Color(RANDOM.nextInt(200), RANDOM.nextInt(200), RANDOM.nextInt(200)));
            graphics.drawLine(RANDOM.nextInt(160), RANDOM.nextInt(50), RANDOM.nextInt(160), RANDOM.nextInt(50));
        }
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < text.length(); i++) {
            graphics.setColor(new Color(RANDOM.nextInt(120), RANDOM.nextInt(120), RANDOM.nextInt(120)));
            // x = 10 + i * 29 gives 10, 39, 68, 97, 126 for the five letters; y is 34 plus a value
            // from -5 to 4.
            graphics.drawString(String.valueOf(text.charAt(i)), 10 + i * 29, 34 + RANDOM.nextInt(10) - 5);
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void purgeExpired() {
        long now = System.currentTimeMillis();
        for (Iterator<Object[]> it = PENDING.values().iterator(); it.hasNext();) {
            // Strictly less than now, matching validate's inclusive check, so an entry is never
            // purged while it is still valid.
            if (((Long) it.next()[1]).longValue() < now) {
                it.remove();
            }
        }
    }
}
