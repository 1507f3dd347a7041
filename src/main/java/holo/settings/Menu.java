/*
 * Dialog that lists the light modes and reports the tapped one to MainActivity by index: tvTorch
 * 0, tvScreen 1, tvStrobe 2, tvSos 3 and tvText 4. Each entry calls onSelectedMenuItem and then
 * dismisses the dialog. The close icon dismisses it without making a selection.
 */
package holo.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.holo.flashlight.R;

import holo.components.MainActivity;

public class Menu extends Dialog {
    MainActivity context;

    int customValue;
    int calculatedProgress;

    public Menu(MainActivity context) {
        // Uses the PauseDialog style and keeps the activity for the item callbacks.
        super(context, R.style.PauseDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.menu);


        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.this.dismiss();
            }
        });

        (findViewById(R.id.tvTorch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the only link to MainActivity's handling, so renumbering these
                // entries changes which mode each one opens.
                Menu.this.context.onSelectedMenuItem(0);
                Menu.this.dismiss();
            }
        });

        (findViewById(R.id.tvScreen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.this.context.onSelectedMenuItem(1);
                Menu.this.dismiss();
            }
        });

        (findViewById(R.id.tvStrobe)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.this.context.onSelectedMenuItem(2);
                Menu.this.dismiss();
            }
        });

        (findViewById(R.id.tvSos)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.this.context.onSelectedMenuItem(3);
                Menu.this.dismiss();
            }
        });

        (findViewById(R.id.tvText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Menu.this.context.onSelectedMenuItem(4);
                Menu.this.dismiss();
            }
        });
    }
}
