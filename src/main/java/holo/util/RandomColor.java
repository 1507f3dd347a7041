package holo.util;

public class RandomColor {

    private int minRangeColor = 0, maxRangeColor = 255;

    public int getRandomColor() {
        // Math.random() is below 1, so each channel falls in 0 to 254 and 255 is never produced.
        int newR = minRangeColor
                + (int) (Math.random() * ((maxRangeColor - minRangeColor)));
        int newG = minRangeColor
                + (int) (Math.random() * ((maxRangeColor - minRangeColor)));
        int newB = minRangeColor
                + (int) (Math.random() * ((maxRangeColor - minRangeColor)));

        newR = (newR << 16) & 0x00FF0000;
        newG = (newG << 8) & 0x0000FF00;
        newB = (newB) & 0x000000FF;

        // Alpha is forced to FF, so the result is always opaque.
        return 0xFF000000 | newR | newG | newB;
    }

    /**
     * Only the low 8 bits of each value are kept, so 256 becomes 0 and -1 becomes 255.
     */
    public int getIntFromColor(int Red, int Green, int Blue){
        Red = (Red << 16) & 0x00FF0000; //Shift red 16-bits and mask out other stuff
        Green = (Green << 8) & 0x0000FF00; //Shift Green 8-bits and mask out other stuff
        Blue = Blue & 0x000000FF; //Mask out anything not blue.

        return 0xFF000000 | Red | Green | Blue; //0xFF000000 for 100% Alpha. Bitwise OR everything together.
    }
}
