/*
 * Entry screen that switches between a sign-in and sign-up form and the list of stored events.
 * onResume picks one from the stored user and the saved JWT. Signing in stores the user and events
 * and shows the list, signing up only shows the service's message, and logging out deletes the
 * user and returns to the form. The events field holds the list on screen, and item taps index
 * into it, so showEvents refreshes it together with the adapter. Network work runs in tasks that
 * report back through CompleteTask.
 */
package ws.e2m.main.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.asynctask.PostLogOutTask;
import ws.e2m.main.asynctask.RegistrationAuthenticationTask;
import ws.e2m.main.asynctask.UserLoginTask;
import ws.e2m.main.asynctask.UserRegistrationTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Events;
import ws.e2m.main.parser.ParseLogOut;
import ws.e2m.main.parser.ParseRegistration;
import ws.e2m.main.parser.ParseUser;
import ws.e2m.main.parser.ParseUserRegistration;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * The start: with nobody signed in, a sign-in form (e-mail and PIN) that also signs a new person up;
 * otherwise the signed-in user's events. Tapping an event makes it the current event and opens MainHome_Activity.
 */
public class EventListActivity extends FragmentActivity {

    public AppPreferences pref;
    public UtilClass util;
    private DataBaseHandler databaseHandler;
    private View signInForm, eventList;
    /**
     * Kept in the same order as the adapter's names, so a tapped position picks the matching
     * event.
     */
    private ArrayList<Events> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        pref = new AppPreferences(this);
        util = UtilClass.getInstance();
        databaseHandler = DataBaseHandler.getInstance(this);
        signInForm = findViewById(R.id.ll_sign_in);
        eventList = findViewById(R.id.ll_events);

        findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });
        ((ListView) findViewById(R.id.lv_events)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen event's id is saved as CS_CURRENTEVENT before the start, because
                // MainHome_Activity reads it in onCreate and finishes when no event matches it.
                pref.SavePreferences(AppPreferences.Storage.CS_CURRENTEVENT.name(), events.get(position).eventID);
                startActivity(new Intent(EventListActivity.this, MainHome_Activity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume: showing events needs both a stored user and a non-blank JWT,
        // and if either is missing the form is shown.
        util.user = databaseHandler.getUser();
        if (util.user == null || UtilClass.isNullOrBlank(pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()))) {
            showSignInForm();
        } else {
            showEvents();
        }
    }

    private void showSignInForm() {
        signInForm.setVisibility(View.VISIBLE);
        eventList.setVisibility(View.GONE);
    }

    private void showEvents() {
        // Events come from the database, not from the last sign-in answer, so the list is there
        // again after a restart.
        events = databaseHandler.getEvents();
        ArrayList<String> names = new ArrayList<>();
        for (Events event : events) {
            names.add(event.eventName);
        }
        ((ListView) findViewById(R.id.lv_events)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        signInForm.setVisibility(View.GONE);
        eventList.setVisibility(View.VISIBLE);
    }

    private String text(int id) {
        // Trimmed so that spaces around the e-mail or PIN are not sent.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void signIn() {
        String email = text(R.id.et_email);
        String pin = text(R.id.et_pin);
        // The values are passed by position to UserLoginTask: the e-mail, the PIN, the literal
        // "PIN" and the e-mail again.
        new UserLoginTask(this, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                ParseUser parsed = (ParseUser) result;
                // Only StatusCode "1" together with a user counts as success. The user is inserted
                // before the events, which are stored under that user's id. Any other answer shows
                // the service's message, if there is one, and the form stays.
                if ("1".equals(parsed.statusCode) && parsed.user != null) {
                    databaseHandler.insertUser(parsed.user);
                    databaseHandler.insertEvents(parsed.events, parsed.user.userID);
                    util.user = parsed.user;
                    showEvents();
                } else if (!UtilClass.isNullOrBlank(parsed.message)) {
                    Toast.makeText(EventListActivity.this, parsed.message, Toast.LENGTH_LONG).show();
                }
            }
        }).execute(email, pin, "PIN", email);
    }

    /**
     * Signs the person up with the form's names, e-mail and PIN (as the password): to the event of
     * the code given, or to all events without one. The service's message shows, and the form keeps
     * the e-mail and PIN for the sign-in that follows.
     */
    private void signUp() {
        String email = text(R.id.et_email), pin = text(R.id.et_pin), eventCode = text(R.id.et_event_code);
        CompleteTask showMessage = new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                // The two sign-up tasks return different parser types, so the message is read from
                // whichever one came back.
                String message = result instanceof ParseRegistration ? ((ParseRegistration) result).message
                        : ((ParseUserRegistration) result).message;
                if (!UtilClass.isNullOrBlank(message)) {
                    Toast.makeText(EventListActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Without an event code, the all-events sign-up gets eleven values by position, with the
        // PIN fourth. With a code, the event sign-up gets fifteen, with the code fourth and the
        // PIN last. The empty strings fill the positions this form does not collect.
        if (eventCode.isEmpty()) {
            new RegistrationAuthenticationTask(this, showMessage).execute(text(R.id.et_first_name), text(R.id.et_last_name), email, pin,
                    "", "", "", "", "", "", "");
        } else {
            new UserRegistrationTask(this, showMessage).execute(text(R.id.et_first_name), text(R.id.et_last_name), email, eventCode,
                    "", "", "", "", "", "", "", "", "", "", pin);
        }
    }

    private void logOut() {
        // Sends the saved JWT and the current user's id. The log-out button sits in the event
        // list, which is shown only when util.user is set.
        new PostLogOutTask(this, pref.LoadPreferences(AppPreferences.Storage.JWT_TOKEN.name()), util.user.userID, new CompleteTask() {
            @Override
            public void completeTask(Object result) {
                // Only StatusCode "1" deletes the stored user; any other answer leaves the list
                // shown. The JWT preference is not cleared here, but onResume still shows the form
                // because no user is stored.
                if ("1".equalsIgnoreCase(((ParseLogOut) result).StatusCode)) {
                    databaseHandler.deleteUser();
                    util.user = null;
                    showSignInForm();
                }
            }
        }).execute();
    }
}
