// Stand-in for the Facebook SDK 3 login button (a sign-in service): asks for name, email and gender, opens the active session and reports the typed user; a field left blank is one the profile lacks, as when the user does not share it.
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {
    private List<String> readPermissions = new ArrayList<String>();
    private UserInfoChangedCallback userInfoChangedCallback;

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click shows the typed sign-in form, even with a session open; the SDK's
                // button turns into a log-out button once signed in.
                showLoginDialog();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    private void showLoginDialog() {
        final EditText name = field("Name");
        final EditText email = field("Email");
        final EditText gender = field("Gender");
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(email);
        form.addView(gender);
        new AlertDialog.Builder(getContext())
                .setTitle("Log in with Facebook")
                .setView(form)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(name.getText().toString(), email.getText().toString(), gender.getText().toString());
                    }
                })
                .show();
    }

    private EditText field(String hint) {
        EditText editText = new EditText(getContext());
        editText.setHint(hint);
        return editText;
    }

    private void signIn(String name, String email, String gender) {
        JSONObject json = new JSONObject();
        try {
            // The id comes from the email's hash, masked to be non-negative, so one email always
            // gives one id; the SDK reports the account's own id.
            json.put("id", Integer.toString(email.hashCode() & 0x7fffffff));
            if (!name.isEmpty()) json.put("name", name);
            if (!email.isEmpty()) json.put("email", email);
            if (!gender.isEmpty()) json.put("gender", gender);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Session.getActiveSession().open(readPermissions);
        userInfoChangedCallback.onUserInfoFetched(new GraphUser(json));
    }
}
