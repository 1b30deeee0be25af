/*
 * Registers sixteen quiz contents, a contact screen and a feedback screen in the app content
 * store, and keeps the quiz XML files in external storage current. onCreate queues one download
 * URL per quiz and records whether the display language changed since the last start. After
 * synchronization, the hook copies each freshly downloaded temp file over its quiz file when
 * needed and registers the quiz. loadStaticContents registers any quiz still missing from the
 * stored files. Each registration also restructures the "ANGEBOTE" menu into banner screens.
 */
package com.ixberia.iomobile.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import com.ixberia.iomobile.IOMApplication;
import com.ixberia.iomobile.R;
import com.ixberia.iomobile.screen.ComingSoonScreen;
import com.ixberia.iomobile.screen.FeedbackScreen;
import com.ixberia.rgc.android.RGCApplication;
import com.ixberia.rgc.android.activity.AbstractStartupActivity;
import com.ixberia.rgc.android.analytics.Analyzer;
import com.ixberia.rgc.android.content.ContactAction;
import com.ixberia.rgc.android.content.ContactBannerAction;
import com.ixberia.rgc.android.model.Action;
import com.ixberia.rgc.android.model.ActionList;
import com.ixberia.rgc.android.model.ActionScreen;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.Button;
import com.ixberia.rgc.android.model.CallAction;
import com.ixberia.rgc.android.model.Content;
import com.ixberia.rgc.android.model.HtmlText;
import com.ixberia.rgc.android.model.ImageItem;
import com.ixberia.rgc.android.model.MailAction;
import com.ixberia.rgc.android.model.MenuItem;
import com.ixberia.rgc.android.model.MenuScreen;
import com.ixberia.rgc.android.model.MenuStyle;
import com.ixberia.rgc.android.model.PDFScreen;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.model.ScreenAction;
import com.ixberia.rgc.android.model.SynchResp;
import com.ixberia.rgc.android.quiz.QuizStartScreen;
import com.ixberia.rgc.android.synch.PersistentStorageSettings;
import com.ixberia.rgc.android.synch.Synchronizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StartupActivity extends AbstractStartupActivity
{
	/**
	 * Index-aligned with QUIZ_APPCONTENT: entry j names the stored file base, and
	 * QUIZ_APPCONTENT[j] is the content id and preference key for the same quiz.
	 */
	public static final String[] QUIZ_ID = {"QUIZ_T1","QUIZ_T2","QUIZ_T3","QUIZ_T4","QUIZ_T5","QUIZ_T6","QUIZ_T7","QUIZ_T8",
											"QUIZ_T9","QUIZ_T10","QUIZ_T11","QUIZ_T12","QUIZ_T13","QUIZ_T14","QUIZ_T15","QUIZ_T16"};
	private static final String[] QUIZ_APPCONTENT = {"T1QUIZ","T2QUIZ","T3QUIZ","T4QUIZ","T5QUIZ","T6QUIZ","T7QUIZ","T8QUIZ",
													"T9QUIZ","T10QUIZ","T11QUIZ","T12QUIZ","T13QUIZ","T14QUIZ","T15QUIZ","T16QUIZ"};
	public static final String QUIZ_NAME_EXT = ".xml";
	private static final String TEMP_NAME = "_temp.xml";
	/**
	 * Placeholders in order: path suffix, quiz id, stored version, coding version, client id and
	 * file name; the "quiz.url" system property replaces this template when set.
	 */
	private static final String QUIZ_URL = "https://www.quiz-provider.example/rgc/iom_quiz%s/quizProvider?qid=%s&instv=%d&codingv=%d&clid=%d&name=/%s" + TEMP_NAME;

	/**
	 * Set in onCreate and read by the synchronizer hook to force every downloaded quiz to
	 * overwrite its stored file.
	 */
	private boolean countryChanged;
	private File quizfile;
		
	/**
	 * Shared by onCreate and addQuizContent, which writes each quiz version through it, so it must
	 * exist before any quiz is registered.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onStart() {
		super.onStart();
		Analyzer.getInstance().onActivityStart(this);
	}
	
	public StartupActivity() {
		// onCreate replaces this value with the stored "startcounter" preference.
		startCounter = 5;
	}
	
	public void copy(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    OutputStream out = new FileOutputStream(dst);

	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    // read returns -1 at end of stream, which ends the loop; a 1024-byte buffer copies a
	    // 2500-byte file in three writes.
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
		
	@Override
	public void synchronizerTaskPostExecuteHook(SynchResp sr) {
		for(int j=0;j<QUIZ_ID.length;j++) {
			try {
				String id = QUIZ_ID[j];
				String content = QUIZ_APPCONTENT[j];
				String name = id + QUIZ_NAME_EXT;
				File root = new File(Environment.getExternalStorageDirectory(),PersistentStorageSettings.getInstance().getAppDirName());
				File tempfile = new File(root, id + TEMP_NAME);
				// File.length is 0 both for a missing and for an empty file, so quizzes with no
				// download are skipped and keep their stored file.
				if (tempfile.length() == 0) {
					continue;
				}
				quizfile = new File(root, name);
				// Example: temp 2048 bytes and stored 2000 bytes gives a copy; both 2048 bytes
				// with no language change keeps the stored file.
				if (countryChanged || quizfile.length() == 0 || (tempfile.length() > 0 && tempfile.length() != quizfile.length())) {
					if (quizfile.exists()) {
						quizfile.delete();
					}
					copy(tempfile, quizfile);
				}
				addQuizContent(quizfile, content);
				// Deleting the temp file after registering means a later run without a new
				// download skips this quiz here.
				tempfile.delete();
			} catch (Exception e) {
				// Caught per quiz, so one failing file does not stop the remaining quizzes.
				Log.i(this.getClass().toString(),"",e);
			}
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Settings and editor are set before super.onCreate, and the stored start counter is
		// raised to at least 5 for later starts while this run keeps the stored value.
		settings = getSharedPreferences(RGCApplication.PREFERENCES,MODE_PRIVATE);
		editor = settings.edit();
		startCounter = settings.getInt("startcounter",0);
		if (startCounter < 5) {
			editor.putInt("startcounter",5).commit();
		}
		try {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.startup);
	
			Map<String,String> additionalResources = new TreeMap<String,String>();
			int clientId = settings.getInt("userid", -1);
			// Example for i = 0: id QUIZ_T1, version from preference T1QUIZ or -1 if never stored,
			// coding version 1, client id from "userid" or -1, file name QUIZ_T1_temp.xml.
			for (int i=0, storedVersion =0;i < QUIZ_ID.length; i++) {
				storedVersion = settings.getInt(QUIZ_APPCONTENT[i], -1);
				String quizUrl = String.format(System.getProperty("quiz.url", QUIZ_URL), "", QUIZ_ID[i], storedVersion, 1, clientId, QUIZ_ID[i]);
				Log.i(this.getClass().getSimpleName(),"Loading additional resource from: "+quizUrl);
				additionalResources.put(QUIZ_ID[i], quizUrl);
				// The map passed holds every quiz queued so far, keyed by quiz id.
				Synchronizer.downloadAdditionalResources(additionalResources);
			}
			
			String currentLang = Locale.getDefault().getDisplayLanguage();
			String langBefore = settings.getString("device_language", null);
			// True only when a language was stored before and it differs from the current display
			// language, ignoring case. The current language is stored for the next start.
			countryChanged = langBefore != null && !langBefore.equalsIgnoreCase(currentLang);
			editor.putString("device_language", currentLang).commit();
			
			// Any failure here or above, including a failed cast, is only printed; the activity
			// stays with whatever was set up.
			RGCApplication app = (IOMApplication)getApplicationContext();
			TextView tv = (TextView)findViewById(R.id.welcomeText);
			
			startupMethod(app,settings,tv,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void loadStaticContents() {
	
		// Quizzes not yet in the store are registered from their stored XML files; a failure is
		// logged and the next quiz is tried.
		for (int i = 0; i < QUIZ_APPCONTENT.length; i++) {
			if (acc.getAppContents().get(QUIZ_APPCONTENT[i]) == null) {
				try {
					File root = new File(Environment.getExternalStorageDirectory(),PersistentStorageSettings.getInstance().getAppDirName());
					addQuizContent(new File(root, QUIZ_ID[i] + QUIZ_NAME_EXT),QUIZ_APPCONTENT[i]);
				} catch (Exception e) {
					Log.e(this.getClass().toString(),"Quiz",e);
				}
			}
		}
		
		Map<String,Content> appcontents = acc.getAppContents();
		// For content ids starting with "T", the id is stored as ANALYZER_ADDITION on the screen
		// and on each direct menu target.
		for (String id : IOMApplication.appContentIDs) {
			if (id.startsWith("T")) {
				Content c = appcontents.get(id);
				if (c != null && c.getScreen() != null) {
					c.getScreen().getProperties().put("ANALYZER_ADDITION",id);
				}
				if (c != null && c.getScreen() instanceof MenuScreen) {
					for (MenuItem mi : ((MenuScreen) c.getScreen()).getMenuItems()) {
						if (mi.getTarget() != null) {
							mi.getTarget().getProperties().put("ANALYZER_ADDITION",id);
						}
					}
				}
			}
		}
		
		CallAction kontaktCallAction = new CallAction();
		kontaktCallAction.setLabel(getString(R.string.call));
        // The phone resource must be plain digits to parse as a long; the address text below adds
        // the leading "+" itself.
        kontaktCallAction.setPhone(Long.parseLong(getString(R.string.innsbruck_phone)));

        MailAction kontaktMailAction = new MailAction();
        kontaktMailAction.setLabel(getString(R.string.writeMail));
        kontaktMailAction.setTo(getString(R.string.innsbruck_email));
		
        ContactAction kontaktContactAction = new ContactAction();
        kontaktContactAction.setLabel(getString(R.string.inAddressBook));
        kontaktContactAction.setName(getString(R.string.innsbruck_title));
        kontaktContactAction.setPhone(getString(R.string.innsbruck_phone));
        kontaktContactAction.setEmail(getString(R.string.innsbruck_email));
        kontaktContactAction.setIcon(R.drawable.icon);
        
        ActionScreen kontaktActionScreen = new ActionScreen();
        kontaktActionScreen.setTitle(getString(R.string.contactDetails));
        kontaktActionScreen.getActions().add(kontaktCallAction);
        kontaktActionScreen.getActions().add(kontaktMailAction);
        kontaktActionScreen.getActions().add(kontaktContactAction);
        
        Button kontaktButton = new Button();
        kontaktButton.setLabel(getString(R.string.contactDetails));
        kontaktButton.setTarget(kontaktActionScreen);

        HtmlText kontaktText = new HtmlText();
        kontaktText.setValue("<div><p>" + "<b>" + getString(R.string.innsbruck_title) + "</b></br>" + 
			getString(R.string.innsbruck_street) + "</br>" + "A-" + getString(R.string.innsbruck_zip) + " " + getString(R.string.innsbruck_city) + "</br></br>" +
			"Tel.: +" + getString(R.string.innsbruck_phone) + "</br>" +
			"E-Mail: " + getString(R.string.innsbruck_email) + "</div>");
        
        ImageItem kontaktImageItem = new ImageItem();
		kontaktImageItem.setUrl("local://" + R.drawable.banner_kontakt);
        
		ContactBannerAction cba = new ContactBannerAction();
		cba.setUrl(getString(R.string.innsbruck_google_maps_url));
		ActionList actionList = new ActionList();
		actionList.getActions().add(cba);
		
        BannerTextScreen kontaktBTS = new BannerTextScreen();
        kontaktBTS.setTitle(getString(R.string.innsbruck));
        kontaktBTS.setHtmlText(kontaktText);
        kontaktBTS.setImg(kontaktImageItem);
        kontaktBTS.setButton(kontaktButton);
		kontaktBTS.setBannerActions(actionList);
        
        Content kontaktContent = new Content();
        kontaktContent.setConnectorId("KONTAKT_INNSBRUCK");
        kontaktContent.setVersion(1);
        kontaktContent.setScreen(kontaktBTS);
        acc.addAppContent("KONTAKT_INNSBRUCK", kontaktContent);
		
		
		//Feedback
		FeedbackScreen feedbackScreen = new FeedbackScreen();
		feedbackScreen.setTitle(getString(R.string.feedback_title));
		Content feedback = new Content();
		feedback.setConnectorId("FEEDBACK");
		feedback.setVersion(1);
		feedback.setScreen(feedbackScreen);
		// Both the contact and feedback contents are stored with version 1 under their connector
		// ids.
		acc.addAppContent("FEEDBACK", feedback);
	}

    /**
     * Registers the quiz from a file and stores its version under the content key, which onCreate
     * later sends as the stored version.
     */
    protected void addQuizContent(File file, String content) {
    	QuizStartScreen quizSS = new QuizStartScreen(file,false,false,false,getString(R.string.quiz_title),getString(R.string.start_quiz));
    	quizSS.setShareResult(false);
    	try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
			bufferedReader.readLine();
			// the quiz version is read from the second line of the file
			String xmlStart = ""+bufferedReader.readLine();
			String version = "version=\"";
			// Example: second line <quiz version="7"> gives index 6, moved past the 9-character
			// marker to 15, and sub "7". A file with one line yields "null", so no version is
			// stored.
			int index = xmlStart.indexOf(version);
			if (index > 0) {
				index += version.length();
				int end = xmlStart.indexOf("\"",index);
				String sub = xmlStart.substring(index, end);
				Log.i("VERSION",sub);
				// A value that is not a number throws NumberFormatException out of this method;
				// both callers catch it.
				editor.putInt(content,Integer.parseInt(sub)).apply();
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The screen is registered even when the file is missing and no version was read.
		fillQuizStartScreen(quizSS,content);
	}

	protected void addQuizContent(InputStream is, String content) {
    	QuizStartScreen quizSS = new QuizStartScreen(is,false,false,false,getString(R.string.quiz_title),getString(R.string.start_quiz));
		fillQuizStartScreen(quizSS,content);
	}

	protected void addQuizContent(int rid, String content) {	
    	QuizStartScreen quizSS = new QuizStartScreen(rid,false,false,false,getString(R.string.quiz_title),getString(R.string.start_quiz));
		fillQuizStartScreen(quizSS,content);
	}
	
	/**
	 * Wraps the quiz in a plain menu whose first item starts training and whose other two open
	 * ComingSoonScreen, then stores it under the content id with version 1.
	 */
	protected void fillQuizStartScreen(QuizStartScreen quizSS, String content) {
    	quizSS.setRidSummaryBanner(null);
    	quizSS.setRidSelectCategoryBanner(null);
    	quizSS.setAutoStart(true);
    	quizSS.setAnimRidQuestionFeedbackTransition(R.anim.fade_in,R.anim.fade_out);
    	quizSS.showQuestionCount(true);
    	quizSS.setTitle(getString(R.string.learning_card));
    	quizSS.getProperties().put("ANALYZER_ADDITION",content);
    	
    	MenuScreen ms = new MenuScreen();
    	ms.getProperties().put("ANALYZER_ADDITION",content);
    	ms.setStyle(MenuStyle.PLAIN);
    	ms.setTitle(getString(R.string.learning_card));
    	ImageItem image = new ImageItem();
    	image.setUrl("local://" + R.drawable.banner_training);
    	ms.setImg(image);
    	MenuItem item = new MenuItem();
    	item.setLabel(getString(R.string.mode_training));
    	item.setTarget(quizSS);
    	ms.getMenuItems().add(item);
    	item = new MenuItem();
    	item.setLabel(getString(R.string.mode_ranking_list));
    	item.setTarget(new ComingSoonScreen());
    	ms.getMenuItems().add(item);
    	item = new MenuItem();
    	item.setLabel(getString(R.string.mode_duell));
    	item.setTarget(new ComingSoonScreen());
    	ms.getMenuItems().add(item);
    	Content quizContent = new Content();
        quizContent.setConnectorId(content);
        quizContent.setVersion(1);
        quizContent.setScreen(ms);
        acc.addAppContent(content, quizContent);
        
		// Runs after every quiz registration; items converted on an earlier call no longer target
		// a MenuScreen and are skipped.
		fromGroupToBts(acc.getAppContents().get("ANGEBOTE"));
	}
	
	protected void fromGroupToBts(Content c) {
		
		if (c == null || c.getScreen() == null) return;
		Screen screen = c.getScreen();
		
		fromGroupToBts(screen);
        
	}
	
	/**
	 * Turns each submenu of a menu into the banner screen of its first item, collecting the
	 * remaining items as actions behind a details button.
	 */
	protected void fromGroupToBts(Screen screen) {
		if (!(screen instanceof MenuScreen)) return;
		MenuScreen ms = (MenuScreen) screen;
		ms.setStyle(MenuStyle.PLAIN);
		
		for (MenuItem mi : ms.getMenuItems()) {
			if (!(mi.getTarget() instanceof MenuScreen)) continue;
			MenuScreen innerMs = (MenuScreen) mi.getTarget();
			innerMs.setStyle(MenuStyle.PLAIN);
			List<MenuItem> innerItems = innerMs.getMenuItems();
			if (innerItems.isEmpty())  continue;
			// A submenu with one item keeps its MenuScreen target.
			if (innerItems.size() > 1) {
				// the first inner item becomes the banner screen, the rest are collected behind its details button
				BannerTextScreen bts = (BannerTextScreen) innerItems.get(0).getTarget();
				Button b = new Button();
				b.setLabel(getString(R.string.details)); // details
				ActionScreen as = new ActionScreen();
				b.setTarget(as);
				for (int i = 1; i < innerItems.size() ; i++) {
					MenuItem imi = innerItems.get(i);
					if (imi.getTarget() instanceof ActionScreen) {
						for (Action a : ((ActionScreen) imi.getTarget()).getActions()) {
							if (a instanceof CallAction) {
								// Calls without a phone number, mails without a recipient and PDF
								// screens without a URL are left out.
								if (((CallAction) a).getPhone() == null || ((CallAction) a).getPhone() == 0) continue;
							}
							if (a instanceof MailAction) {
								if (((MailAction) a).getTo() == null || ((MailAction) a).getTo().isEmpty()) continue;
							}
							if (a instanceof ScreenAction && ((ScreenAction) a).getTarget() instanceof PDFScreen) {
								ScreenAction as2 = (ScreenAction)a;
								PDFScreen s = (PDFScreen) as2.getTarget();
								if (s.getUrl() == null) continue;
								as.addAction(as2);
								continue;
							}
							as.addAction(a);
						}
					}
					else {
						Screen target = imi.getTarget();
						if (target instanceof PDFScreen && ((PDFScreen) target).getUrl() == null) continue;
						ScreenAction sa = new ScreenAction();
						sa.setLabel(imi.getLabel());
						sa.setTarget(imi.getTarget());
						as.addAction(sa);
					}
				}
				// Example: a skipped zero-phone call and one mail give one action, so the button
				// is set; with none collected the banner gets no button, but the item still
				// targets it.
				if (as.getActions().size() > 0) bts.setButton(b);
				mi.setTarget(bts);
			}
		}
	}

}
