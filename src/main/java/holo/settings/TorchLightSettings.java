/*
 * Builds the torch light's settings dialog from the settings_torch_light layout in the PauseDialog
 * style. It has a close icon that dismisses it and two sections, InterfaceSettings and
 * GlobalSettings, each given its container from that layout and the activity.
 */
package holo.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.holo.flashlight.R;

import holo.components.MainActivity;

/**
 * Settings dialog for the torch light: only the shared interface and global sections.
 */
public class TorchLightSettings extends Dialog {
    MainActivity context;

    public TorchLightSettings(MainActivity context) {
        super(context, R.style.PauseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_torch_light);

        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TorchLightSettings.this.dismiss();
            }
        });

        // Both sections look up views in the inflated layout, so they can only be built here,
        // after setContentView.
        new InterfaceSettings((ViewGroup) findViewById(R.id.interfaceSettings), context);
        new GlobalSettings((ViewGroup) findViewById(R.id.gloabalSettings), context);
    }
}
