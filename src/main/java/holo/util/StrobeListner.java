/*
 * Callbacks for turning torch strobe and screen strobe on or off.
 */
package holo.util;

public interface StrobeListner {
    public void onTorchStorobeEnable();
    public void onTorchStrobeDisable();
    public void onScreenStrobeEnable();
    public void onScreenStrobeDisable();

}
