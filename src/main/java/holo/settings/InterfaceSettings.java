/*
 * Wires three checkboxes (cbBatteryLeval, cbBatteryTemperature, cbTimer) in a shared interface
 * section to their CommonSettings values. Each box is set from its stored value before its
 * listener is attached, so loading neither writes the value back nor calls the activity. On each
 * toggle, the listener saves the new value and calls the matching MainActivity method so the
 * change shows at once.
 */
package holo.settings;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.holo.flashlight.R;

import holo.common.CommonSettings;
import holo.components.MainActivity;

public class InterfaceSettings {
    /**
     * Views are looked up under mainInterFace, so the same code serves any dialog whose layout
     * includes these ids. The object holds no state after construction.
     */
    public InterfaceSettings(ViewGroup mainInterFace, final MainActivity context) {
        ((CheckBox) mainInterFace.findViewById(R.id.cbBatteryLeval))
                .setChecked(CommonSettings.getInstance().getInterfaceBatteryShow());
        ((CheckBox) mainInterFace.findViewById(R.id.cbBatteryLeval))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CommonSettings.getInstance().setInterfaceBatteryShow(isChecked);
                        context.ShowBatteryLevel(isChecked);
                    }
                });


        ((CheckBox) mainInterFace.findViewById(R.id.cbBatteryTemperature))
                .setChecked(CommonSettings.getInstance().getInterfaceBatteryTempShow());
        ((CheckBox) mainInterFace.findViewById(R.id.cbBatteryTemperature))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Follows the same save-then-notify order as the battery level box.
                        CommonSettings.getInstance().setInterfaceBatteryTempShow(isChecked);
                        context.ShowBatteryTemparature(isChecked);
                    }
                });

        ((CheckBox) mainInterFace.findViewById(R.id.cbTimer))
                .setChecked(CommonSettings.getInstance().getInterfaceTimerShow());
        ((CheckBox) mainInterFace.findViewById(R.id.cbTimer))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        CommonSettings.getInstance().setInterfaceTimerShow(isChecked);
                        context.ShowTimmer(isChecked);
                    }
                });
    }
}
