/*
 * Base for list screens that share the list_screen layout. onCreate sets the layout and points the
 * navbar action button at SETTINGS_CLASS, and a subclass supplies the rows through loadMenuItems.
 * The shared row listener then opens each row's screen through openScreen of ActionScreenActivity.
 * A restricted row first goes through a password dialog, and only a matching entry opens its
 * screen.
 */
package com.ixberia.rgc.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.components.IconMenuListAdapter;
import com.ixberia.rgc.android.content.ListItem;
import com.ixberia.rgc.android.content.RestrictedListItem;

import java.util.List;

/**
 * A list screen with navbar and banner. A tap on a row opens its screen; a restricted row asks for
 * its password first.
 */
public abstract class AbstractRootListScreenActivity extends ActionScreenActivity {

    /**
     * Backing list of the rows. A subclass creates it together with the adapter and fills it in
     * loadMenuItems.
     */
    protected List<ListItem> listItems;
    protected IconMenuListAdapter iconMenuListAdapter;

    /**
     * Subclasses attach this to their ListView. The row object comes from the adapter, so it is
     * the item shown at that position.
     */
    protected final AdapterView.OnItemClickListener almightyOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListItem item = (ListItem) parent.getItemAtPosition(position);
            if (item instanceof RestrictedListItem) {
                askPassword((RestrictedListItem) item);
            } else {
                openScreen(item.getScreen());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the navbar button is looked up, or findViewById has
        // nothing to find.
        setContentView(R.layout.list_screen);
        findViewById(R.id.navbarActionButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AbstractRootListScreenActivity.this, RGCApplication.SETTINGS_CLASS));
            }
        });
    }

    /**
     * Called by the subclass once listItems and iconMenuListAdapter exist. It adds rows to
     * listItems and notifies the adapter.
     */
    protected abstract void loadMenuItems();

    private void askPassword(final RestrictedListItem item) {
        final EditText input = new EditText(this);
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle(item.getLabel()).setMessage(R.string.enter_password).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An exact, case-sensitive comparison of the typed text with the item's
                        // password. On a mismatch the dialog closes with a toast, and the user has
                        // to tap the row again.
                        if (item.getPassword().equals(input.getText().toString())) {
                            openScreen(item.getScreen());
                        } else {
                            Toast.makeText(AbstractRootListScreenActivity.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
