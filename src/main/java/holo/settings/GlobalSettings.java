/*
 * Binds the ask-on-quit switch inside a given settings view to its stored CommonSettings value.
 * When the switch is toggled, the stored value and the activity are kept in step.
 */
package holo.settings;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.holo.flashlight.R;

import holo.common.CommonSettings;
import holo.components.MainActivity;

public class GlobalSettings {
    public GlobalSettings(ViewGroup mainInterFace, final MainActivity context) {
        ((Switch) mainInterFace.findViewById(R.id.swAskOnQuit))
                .setChecked(CommonSettings.getInstance().getGloablAskOnQuit());
        ((Switch) mainInterFace.findViewById(R.id.swAskOnQuit))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saves the choice first, then tells MainActivity so the change applies
                        // immediately.
                        CommonSettings.getInstance().setGloablAskOnQuit(isChecked);
                        context.AskToQuite(isChecked);
                    }
                });
    }


}
