/*
 * Feedback form that prefills the sender fields from shared preferences, checks the input and
 * posts it to the feedback URL in the background. The send button and the IME search action on the
 * content field both lead to onClick. It checks the fields and, if all pass, starts a SenderTask.
 * The task shows the overlay and copies the field text on the UI thread, posts it as an
 * URL-encoded form with Basic authentication off the UI thread, then either clears the form and
 * finishes the activity or shows a failure toast. The overlay view is shared between the activity
 * and the task and blocks touches while sending.
 */
package com.ixberia.iomobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberia.iomobile.IOMApplication;
import com.ixberia.iomobile.OverlayHelper;
import com.ixberia.iomobile.R;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.analytics.Analyzer;
import com.ixberia.rgc.android.helpers.SystemHelper;
import com.ixberia.rgc.android.synch.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

  private static final String LOG_TAG = "FeedBackActivity";
  
  private View overlay;
  private EditText senderName;
  private EditText senderEmail;
  private EditText subject;
  private EditText content;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with Calligraphy so its font handling applies to this activity's
    // views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    Analyzer.getInstance().onActivityStart(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    
    senderName = (EditText)findViewById(R.id.name);
    senderEmail = (EditText)findViewById(R.id.email);
    SharedPreferences preferences = getSharedPreferences(RGCApplication.PREFERENCES, Context.MODE_PRIVATE);
    StringBuilder sb = new StringBuilder();
    sb.append(preferences.getString("firstname", ""));
    // Name is firstname, one space, lastname; with both empty the builder holds only " " (length
    // 1), so the check below leaves the field blank, while firstname "x" alone gives "x " (length
    // 2) and is filled in.
    sb.append(' ');
    sb.append(preferences.getString("lastname", ""));
    if(sb.length() > 1) {
      senderName.setText(sb.toString());
    }
    // With no stored email the default null is passed to setText, leaving the field empty.
    senderEmail.setText(preferences.getString("email", null));
    subject = (EditText)findViewById(R.id.subject);
    content = (EditText)findViewById(R.id.content);
    content.setOnEditorActionListener(this);
    
    overlay = findViewById(R.id.overlay);
    // The empty listener consumes clicks on the overlay, so views beneath it get no clicks while
    // it is shown.
    overlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) { }
    });
    
    findViewById(R.id.send).setOnClickListener(this);
  }
  
  /**
   * Inner task that reads the activity's fields and overlay; it is created anew for each send,
   * since an AsyncTask can run only once.
   */
  public class SenderTask extends AsyncTask<Void, Void, Boolean> {
    
    private List<NameValuePair> nameValuePairs;
     
    @Override
    protected void onPreExecute() {
      OverlayHelper.showOverlay(overlay, true);
      // Field text is copied here on the UI thread because doInBackground runs on a worker thread;
      // the four form keys are name, email, subject and message.
      nameValuePairs = new ArrayList<NameValuePair>(4);
      nameValuePairs.add(new BasicNameValuePair("name", senderName.getText().toString()));
      nameValuePairs.add(new BasicNameValuePair("email", senderEmail.getText().toString()));
      nameValuePairs.add(new BasicNameValuePair("subject", subject.getText().toString()));
      nameValuePairs.add(new BasicNameValuePair("message", content.getText().toString()));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      // Stays false unless a 200 status is seen, so an exception or a missing status line counts
      // as failure.
      boolean ret = false;
      HttpClient hc = new DefaultHttpClient();

      try {
        HttpPost httppost = new HttpPost(getString(R.string.feedback_url));
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        
        // The header value is "Basic " plus the Base64 of "username:password" from the
        // IOMApplication constants, encoded with the platform default charset.
        String base64EncodedCredentials = "Basic " + Base64.encodeBytes(
            (IOMApplication.WEBSERVICE_USERNAME + ":" + IOMApplication.WEBSERVICE_PASSWORD).getBytes());
        httppost.setHeader("Authorization", base64EncodedCredentials);
        
        HttpResponse response = hc.execute(httppost);
        StatusLine statusLine = response.getStatusLine();
        if(statusLine != null){
          int statusCode = statusLine.getStatusCode();
          Log.i(getClass().getSimpleName(), "Status: " + statusCode);
          // Only status 200 counts as success; any other code, including other 2xx codes, gives
          // false.
          if(statusCode == HttpStatus.SC_OK)
            ret = true;
          else
            ret = false;
        }
        HttpEntity resEntity = response.getEntity();
        if(resEntity != null) {
          try {
            // Reads the rest of the response body so the connection can be released; a failure
            // here is only logged and keeps the result already set.
            resEntity.consumeContent();
          } catch(IOException e) {
            Log.w(LOG_TAG, e);
          }
        }
      } catch(Exception e) {
        Log.w(LOG_TAG, e);
      } finally {
        // The client is created per call, so its connection manager is shut down in finally on
        // both success and failure.
        hc.getConnectionManager().shutdown();
      }
      return ret;
    }
     
    @Override
    protected void onPostExecute(Boolean result) {
      // doInBackground always returns a non-null value, so unboxing here cannot fail.
      if(result) {
        subject.setText(null);
        content.setText(null);
        Toast.makeText(FeedBackActivity.this, R.string.thank_you_for_your_feedback, Toast.LENGTH_SHORT).show();
        // Fields are cleared and a thank-you toast shown before the activity closes itself.
        FeedBackActivity.this.finish();
      } else {
        Toast.makeText(FeedBackActivity.this, R.string.sending_failed, Toast.LENGTH_SHORT).show();
      }
      // The overlay is hidden in both branches, so the form becomes touchable again after a
      // failure.
      OverlayHelper.showOverlay(overlay, false);
    }
  }

  @Override
  public void onClick(View view) {
    // When offline nothing is validated or sent and no message is shown.
    if( SystemHelper.isOnline(this) ) {
      boolean error = false;
      // Email is optional and only checked for format when not empty; subject and content are
      // required. All three are checked before deciding, so every error is marked at once.
      if(!TextUtils.isEmpty(senderEmail.getText()) && !Patterns.EMAIL_ADDRESS.matcher(senderEmail.getText()).matches()) {
        senderEmail.setError(getText(R.string.invalid_email_address));
        error = true;
      }
      if(TextUtils.isEmpty(subject.getText())) {
        subject.setError(getText(R.string.field_required));
        error = true;
      }
      if(TextUtils.isEmpty(content.getText())) {
        content.setError(getText(R.string.field_required));
        error = true;
      }
      if(!error) {
        SystemHelper.executeAsyncTask(new SenderTask());
      }
    }
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
    boolean ret = false;
    // Only the search action is handled; onClick ignores its view argument, so passing null is
    // fine.
    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
      onClick(null);
      ret = true;
    }
    return ret;
  }
}
