package holo.util;

import java.util.ArrayList;

/**
 * Turns a message into the code stream that the SOS runners play: 0 a dot, 1 a dash, 2 the gap
 * after a letter and 3 the gap between words. Letters and digits use International Morse code,
 * in either case; any other character is skipped.
 */
public class SosCodeConfig {
    private static final String[] LETTERS = {".-", "-...", "-.-.", "-..", ".", "..-.", "--.",
            "....", "..", ".---", "-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...",
            "-", "..-", "...-", ".--", "-..-", "-.--", "--.."};
    private static final String[] DIGITS = {"-----", ".----", "..---", "...--", "....-",
            ".....", "-....", "--...", "---..", "----."};

    public ArrayList<Integer> getStreem(String message) {
        ArrayList<Integer> stream = new ArrayList<Integer>();
        for (char c : message.toUpperCase().toCharArray()) {
            String code = null;
            if (c >= 'A' && c <= 'Z') {
                code = LETTERS[c - 'A'];
            } else if (c >= '0' && c <= '9') {
                code = DIGITS[c - '0'];
            } else if (c == ' ') {
                stream.add(3);
            }
            if (code != null) {
                for (char symbol : code.toCharArray()) {
                    stream.add(symbol == '.' ? 0 : 1);
                }
                stream.add(2);
            }
        }
        return stream;
    }
}
