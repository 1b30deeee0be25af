/*
 * Registration form. A tap on send reads the fields on the UI thread and calls Registrar in a
 * background task with the web service settings. On success it stores the returned client id,
 * first name, last name and email in the app preferences and closes. The stored userid is what
 * AbstractStartupActivity checks before opening this form again. Phone, birth date and sex are
 * sent but not stored.
 */
package com.ixberia.rgc.android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixberia.rgc.android.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.helpers.SystemHelper;
import com.ixberia.rgc.android.model.RegisterResp;
import com.ixberia.rgc.android.synch.Registrar;

import java.net.URL;
import java.util.Locale;

/**
 * Registration form. It registers the client with the web service and stores the client id and
 * the name and email that other screens read.
 */
public class RegisterScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);
        findViewById(R.id.reg_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    private void register() {
        // The same preferences file from which the startup activity reads the userid.
        final SharedPreferences prefs = getSharedPreferences(RGCApplication.PREFERENCES, MODE_PRIVATE);
        final String firstName = text(R.id.reg_firstname);
        final String lastName = text(R.id.reg_lastname);
        final String email = text(R.id.reg_email);
        final String phone = text(R.id.reg_phone);
        final String dateOfBirth = text(R.id.reg_birth);
        // Any checked button other than reg_female, or none at all, sends MALE.
        final Registrar.Sex sex = ((RadioGroup) findViewById(R.id.reg_sex)).getCheckedRadioButtonId() == R.id.reg_female
                ? Registrar.Sex.FEMALE : Registrar.Sex.MALE;
        SystemHelper.executeAsyncTask(new AsyncTask<Void, Void, RegisterResp>() {
            @Override
            protected RegisterResp doInBackground(Void... params) {
                try {
                    // prefs gives -1 as the client id when none is stored yet, as on a first
                    // registration.
                    return new Registrar(new URL(RGCApplication.WEBSERVICE_URL), RGCApplication.WEBSERVICE_USERNAME,
                            RGCApplication.WEBSERVICE_PASSWORD, Locale.getDefault().getLanguage())
                            .registerClient(prefs.getInt("userid", -1), sex, firstName, lastName, email, phone, dateOfBirth);
                } catch (Exception e) {
                    Log.w("RegisterScreenActivity", e);
                    // null tells onPostExecute that registration failed, and it shows the failure
                    // toast. The form stays open so the user can send again.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RegisterResp rr) {
                if (rr == null) {
                    Toast.makeText(RegisterScreenActivity.this, R.string.registration_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                // commit writes synchronously before finish. After this the startup activity no
                // longer opens registration, because userid is no longer -1.
                prefs.edit().putInt("userid", rr.getClientId()).putString("firstname", firstName)
                        .putString("lastname", lastName).putString("email", email).commit();
                Toast.makeText(RegisterScreenActivity.this, R.string.registered, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
