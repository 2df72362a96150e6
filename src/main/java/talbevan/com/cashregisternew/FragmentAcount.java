/*
 * Shows the account screen, where a user logs in by picking an active user name from a spinner and
 * typing a password, logs out, or changes a password. The logged-in user lives in the static
 * MyApp.current_user, shared with the rest of the app, and the panels and links shown follow it.
 * For the Admin, recovery data (a question, an answer, an e-mail address and a mailed secret code)
 * is saved through Setting. Repeated failed Admin logins reveal a reset link; its dialog accepts
 * that answer or code and then sets a new Admin password. Other code shows or hides the
 * buy-full-version link by sending messages to the handler this fragment publishes in HandlerUtil.
 */
package talbevan.com.cashregisternew;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import talbevan.com.Utils.HandlerUtil;
import talbevan.com.Utils.Mail;
import talbevan.com.Utils.MyApp;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Setting;
import talbevan.com.object.User;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

public class FragmentAcount extends Fragment {
    private TextView txt_change_pass,txt_reset_pass, txt_user_name,txt_change_info_to_reset_pass, txt_default_pass, txt_buy_full_version;
    private LinearLayout linearLayout_logout, linearLayout_login;
    /**
     * Backs the spinner: the position from onItemSelected indexes this list, so it is reloaded
     * together with the adapter on logout.
     */
    private ArrayList<String> list_user_name;
    private AppCompatEditText edt_pass;
    private AppCompatSpinner spinner_username;
    /**
     * Consecutive failed logins for the selected name; set back to 0 whenever another name is
     * picked.
     */
    private int n_login_fail = 0;
    /**
     * Name picked in the spinner; the login button passes it to User.Login.
     */
    private String user_name;
    /**
     * The secret code last mailed and saved with the recovery info; the reset dialog takes it.
     */
    private static final String SECURITY_SECRET_CODE_KEY = "Security_Secret_Code";

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public FragmentAcount()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_account, container, false);
        // Publishes this fragment's handler so other code can show or hide the buy-full-version
        // link through HandlerUtil.
        HandlerUtil.handler_page_acount = handler_page_acount;
        linearLayout_login = view.findViewById(R.id.layout_login);
        linearLayout_logout = view.findViewById(R.id.layout_logout);
        txt_user_name = view.findViewById(R.id.txt_username);
        txt_change_pass = view.findViewById(R.id.txt_change_pass);
        txt_reset_pass = view.findViewById(R.id.txt_reset_pass);
        txt_change_info_to_reset_pass = view.findViewById(R.id.txt_change_info_to_reset_pass);
        txt_default_pass = view.findViewById(R.id.txt_default_pass);

        String recover_secret_key = Setting.GET(Setting.SECURITY_EMAIL_RECOVERY_KEY);
        // The default-password hint stays visible while the stored recovery e-mail is the empty
        // string, and hides once one has been saved.
        if(recover_secret_key.equals("")){
            txt_default_pass.setVisibility(View.VISIBLE);
        }else {
            txt_default_pass.setVisibility(View.GONE);
        }
        // The static current user outlives this view, so a user who is still logged in gets the
        // logout panel with their name instead of the login form.
        if (MyApp.current_user != null)
        {
            linearLayout_logout.setVisibility(View.VISIBLE);
            linearLayout_login.setVisibility(View.INVISIBLE);
            txt_user_name.setText(MyApp.current_user.getName());
        }
        else
        {
            linearLayout_logout.setVisibility(View.INVISIBLE);
            linearLayout_login.setVisibility(View.VISIBLE);
        }
        //login account
        edt_pass = view.findViewById(R.id.edt_user_password);
        // Only active users are offered, and the adapter wraps this same list.
        list_user_name = User.get_all_user_name_active();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, list_user_name);
        spinner_username = view.findViewById(R.id.spinner_user);
        spinner_username.setAdapter(dataAdapter);
        spinner_username.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking another name restarts the failure count, so the Admin reset link needs
                // consecutive failures on one name.
                user_name = list_user_name.get(position);
                n_login_fail = 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard from whichever view has focus before the result is
                // shown.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A null result is treated as a failed login, and it also overwrites any user who
                // was logged in before.
                MyApp.current_user = User.Login(user_name, edt_pass.getText().toString());
                if (MyApp.current_user != null)
                {
                    Toast.makeText(getActivity(),getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    linearLayout_logout.setVisibility(View.VISIBLE);
                    linearLayout_login.setVisibility(View.INVISIBLE);
                    txt_user_name.setText(MyApp.current_user.getName());
                    // Only the user whose name is Admin gets the link to edit recovery info; the
                    // change-password click instead checks the user's type.
                    if (MyApp.current_user.getName().equals("Admin"))
                    {
                        txt_change_info_to_reset_pass.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txt_change_info_to_reset_pass.setVisibility(View.GONE);
                    }
                    // A successful login hides the reset link that earlier failed Admin attempts
                    // may have shown.
                    txt_reset_pass.setVisibility(View.GONE);

                }
                else
                {
                    Toast.makeText(getActivity(), getString(R.string.your_password_incorect), Toast.LENGTH_SHORT).show();
                    // The counter goes 0, 1, 2, 3 on the first three failures. On the fourth
                    // failure with Admin selected it is 3, so it goes back to 0 and the reset link
                    // appears instead. For other names it just keeps rising.
                    if (n_login_fail == 3 && user_name.equals("Admin"))
                    {
                        n_login_fail = 0;
                        txt_reset_pass.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        n_login_fail++;
                    }

                }
            }
        });

        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
                linearLayout_logout.setVisibility(View.INVISIBLE);
                linearLayout_login.setVisibility(View.VISIBLE);
                // Clears the password field and rebuilds the adapter from a fresh query, so the
                // spinner lists the active users as they are now.
                edt_pass.setText("");
                MyApp.current_user = null;
                list_user_name = User.get_all_user_name_active();
                spinner_username.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list_user_name));
            }
        });

        txt_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An Admin-type user with no recovery e-mail saved goes through the recovery
                // dialog first; passing true makes that dialog open the change-password dialog
                // once saved.
                if (MyApp.current_user.getType().equals("Admin")){
                    String recover_secret_key = Setting.GET(Setting.SECURITY_EMAIL_RECOVERY_KEY);
                    if(recover_secret_key.equals("")){
                        dialog_enter_infor_for_recovery(true);
                    }else {
                        dialog_chagne_password();
                    }
                }else {
                    dialog_chagne_password();
                }

            }
        });
        // This link is visible only after repeated failed Admin logins, and a successful login
        // hides it again.
        txt_reset_pass .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_reset_password();
            }
        });
        txt_change_info_to_reset_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_enter_infor_for_recovery(false);
            }
        });

        view.findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(),HelpActivity.class);
                startActivity(i);
            }
        });
        txt_buy_full_version = view.findViewById(R.id.txt_buy_full_version);
        txt_buy_full_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends message 1 to the main activity's handler; that handler decides what the
                // message does.
                HandlerUtil.sendMessage(HandlerUtil.handler_main_activity,1);
            }
        });
        return view;
    }


    /**
     * Changes the logged-in user's password. The typed current password must equal getPassword(),
     * and the new password must equal its confirmation.
     */
    private void dialog_chagne_password()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_password);
        final EditText edt_current_pass = dialog.findViewById(R.id.edt_current_password);
        final EditText edt_new_pass = dialog.findViewById(R.id.edt_new_password);
        final EditText edt_confirm = dialog.findViewById(R.id.edt_confirm);

        Button btn_cancel = dialog.findViewById(R.id.btn_left);
        Button btn_save = dialog.findViewById(R.id.btn_right);

        TextView txt_title = dialog.findViewById(R.id.tille);
        txt_title.setText(getString(R.string.change_password));
        btn_cancel.setText(getString(R.string.cancel));
        btn_save.setText(getString(R.string.save));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_current_pass.getText().toString().equals(MyApp.current_user.getPassword()))
                {
                    if (edt_new_pass.getText().toString().equals(edt_confirm.getText().toString()))
                    {
                        // Persists the change through update(), then refreshes the
                        // default-password hint, since a recovery e-mail may have been saved in
                        // the recovery dialog that led here.
                        MyApp.current_user.setPassword(edt_new_pass.getText().toString());
                        MyApp.current_user.update();
                        Toast.makeText(getActivity(), getString(R.string.change_password_successful), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        String recover_secret_key = Setting.GET(Setting.SECURITY_EMAIL_RECOVERY_KEY);
                        if(recover_secret_key.equals("")){
                            txt_default_pass.setVisibility(View.VISIBLE);
                        }else {
                            txt_default_pass.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getString(R.string.your_new_password_not_match), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), getString(R.string.your_current_password_incorect), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Copies the dialog window's attributes, then widens it to the screen width with a height
        // that fits its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * change_pass is true when reached from the change-password link with no recovery e-mail yet:
     * the fields start empty and a valid Save continues to the change-password dialog. When false,
     * the fields are pre-filled with the saved values for editing.
     */
    private void dialog_enter_infor_for_recovery(final boolean change_pass) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_infor_for_recovery_password);
        final EditText edt_question = dialog.findViewById(R.id.edt_question);
        final EditText edt_answer = dialog.findViewById(R.id.edt_answer);
        final EditText edt_email = dialog.findViewById(R.id.edt_email);
        final EditText edt_secret_code = dialog.findViewById(R.id.edt_secret_code);
        final Button btn_send = dialog.findViewById(R.id.btn_send_secret_code);
        Button btn_cancel = dialog.findViewById(R.id.btn_left);
        Button btn_save = dialog.findViewById(R.id.btn_right);

        TextView txt_title = dialog.findViewById(R.id.tille);
        txt_title.setText(getString(R.string.qa_to_reset_password));
        btn_cancel.setText(getString(R.string.cancel));
        btn_save.setText(getString(R.string.save));
        String email = Setting.get_setting(Setting.SECURITY_EMAIL_RECOVERY_KEY);
        // the address the secret code went to, and the code: the saved ones until a new code is mailed
        final String[] sent = {email, Setting.GET(SECURITY_SECRET_CODE_KEY)};
        if(!change_pass){
            edt_question.setText(Setting.get_setting(Setting.SECURITY_QUESTION_KEY));
            edt_answer.setText(Setting.get_setting(Setting.SECURITY_ANSWER_KEY));
            edt_email.setText(email);
            // Pre-filling the saved code lets the Admin save edits to the question or answer
            // without mailing a new code, as long as the e-mail field keeps the address that code
            // went to.
            edt_secret_code.setText(sent[1]);
        }



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves only when a code exists, the e-mail field still equals the address that
                // code was sent to, and the trimmed typed code matches it. For example, if a code
                // is mailed to address A and the field is then changed to address B, Save is
                // refused until a new code is sent to B.
                if(sent[1] != null && sent[0].equals(edt_email.getText().toString()) && sent[1].equals(edt_secret_code.getText().toString().trim())){
                    // When GET returns null for the code key, an empty setting is inserted under
                    // it first, then SET stores the code.
                    if (Setting.GET(SECURITY_SECRET_CODE_KEY) == null) {
                        Utils.mDatabaseHelper.insert_setting(SECURITY_SECRET_CODE_KEY, "");
                    }
                    // Storing the code lets the reset dialog later accept it in place of the
                    // security answer.
                    Setting.SET(SECURITY_SECRET_CODE_KEY, sent[1]);
                    Setting.SET(Setting.SECURITY_QUESTION_KEY,edt_question.getText().toString());
                    Setting.SET(Setting.SECURITY_ANSWER_KEY,edt_answer.getText().toString());
                    Setting.SET(Setting.SECURITY_EMAIL_RECOVERY_KEY,edt_email.getText().toString());
                    dialog.dismiss();
                    // Saving chains into changing the password only in the change_pass flow.
                    if(change_pass){
                        dialog_chagne_password();
                    }
                }else {
                    Toast.makeText(getActivity(), getString(R.string.your_secret_code_not_match), Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-cancelable progress dialog, dismissed in both the success branch and the
                // failure branch below.
                final DialogInterface dialog_sending = show_dialog_sending();
                final Mail mail = new Mail(Utils.GMAIL_ID);
                final String to = edt_email.getText().toString();
                // A random non-negative 128-bit integer, printed as 32 lowercase hex digits and
                // zero-padded on the left; for example, the value 255 would print as 30 zeros
                // followed by ff.
                final String code = String.format("%032x", new BigInteger(128, new SecureRandom()));
                // Sending runs off the main thread. Results are posted back through btn_send, so
                // toasts, dismissal and updates to sent happen on the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // the sender's password is the system property mail.smtp.password
                            mail.Send(code,"support@vendor.example", getString(R.string.cash_register_secret_code), to, System.getProperty("mail.smtp.password", ""), null);
                            btn_send.post(new Runnable() {
                                @Override
                                public void run() {
                                    // sent changes only after a successful send, so a failed send
                                    // leaves the earlier address and code valid for Save.
                                    sent[0] = to;
                                    sent[1] = code;
                                    Toast.makeText(getActivity(), getString(R.string.please_check_your_inbox), Toast.LENGTH_LONG).show();
                                    dialog_sending.dismiss();
                                }
                            });
                        } catch (Exception ex) {
                            btn_send.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), getString(R.string.sending_email_was_unsuccessful), Toast.LENGTH_LONG).show();
                                    dialog_sending.dismiss();
                                }
                            });
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // The back key and touches outside don't close it; only Cancel or a valid Save does.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
    /**
     * Reached from the reset link after repeated failed Admin logins; a single field accepts
     * either the security answer or the mailed code.
     */
    private void dialog_reset_password()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reset_password);
        final EditText edt_answer = dialog.findViewById(R.id.edt_answer);
        Button btn_cancel = dialog.findViewById(R.id.btn_left);
        Button btn_reset = dialog.findViewById(R.id.btn_right);

        TextView txt_title = dialog.findViewById(R.id.tille);
        txt_title.setText(getString(R.string.reset_password));
        btn_cancel.setText(getString(R.string.cancel));
        btn_reset.setText(getString(R.string.reset));

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = Setting.GET(Setting.SECURITY_ANSWER_KEY);
                String code = Setting.GET(SECURITY_SECRET_CODE_KEY);
                // an answer or a code that was never set matches nothing
                if(!answer.equals("") && edt_answer.getText().toString().trim().equals(answer)||code != null && code.equals(edt_answer.getText().toString())){
                    dialog_create_new_password();
                    dialog.dismiss();
                }else {
                    Toast.makeText(getActivity(), getString(R.string.your_answer_or_secret_code_not_match), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Here the dialog is shown before the width and height are applied to its window.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sets a new password for the user from User.getAdminUser() without asking for the current
     * one, reusing the change-password layout.
     */
    private void dialog_create_new_password()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_password);
        // Hides the current-password field and its label, which this flow does not use.
        dialog.findViewById(R.id.edt_current_password).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt_current_pass).setVisibility(View.GONE);
        final EditText edt_new_pass = dialog.findViewById(R.id.edt_new_password);
        final EditText edt_confirm = dialog.findViewById(R.id.edt_confirm);
        Button btn_cancel = dialog.findViewById(R.id.btn_left);
        Button btn_save = dialog.findViewById(R.id.btn_right);

        TextView txt_title = dialog.findViewById(R.id.tille);
        txt_title.setText(getString(R.string.create_new_password));
        btn_cancel.setText(getString(R.string.cancel));
        btn_save.setText(getString(R.string.save));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty new password is refused before the confirmation is compared.
                if (edt_new_pass.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_new_password), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (edt_new_pass.getText().toString().equals(edt_confirm.getText().toString()))
                    {
                        User user = User.getAdminUser();
                        user.setPassword(edt_new_pass.getText().toString());
                        user.update();
                        Toast.makeText(getActivity(), getString(R.string.change_password_successful), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getString(R.string.your_new_password_not_match), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Returns the MD5 digest of the bytes of s (platform default charset) as 32 lowercase hex
     * characters, or the empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The 0xFF mask stops sign extension, so byte -1 gives ff rather than ffffffff.
                // The loop below then pads short values, turning 0x0a from a into 0a.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Callers keep the returned DialogInterface so they can dismiss it when the send finishes.
     */
    private DialogInterface show_dialog_sending() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(getString(R.string.sending));
        dialogBuilder.setCancelable(false);
        return dialogBuilder.show();
    }



    /**
     * Refreshes the Admin-only recovery link when the fragment comes back, since the logged-in
     * user may have changed meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApp.current_user != null)
        {
            if (MyApp.current_user.getName().equals("Admin"))
            {
                txt_change_info_to_reset_pass.setVisibility(View.VISIBLE);
            }
            else
            {
                txt_change_info_to_reset_pass.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Returning false lets the Handler's own handleMessage run after this callback; other what
     * values change nothing here.
     */
    public final Handler handler_page_acount = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 3 shows the buy-full-version button, 2 hides it
            switch (msg.what){
                case 3:
                    txt_buy_full_version.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    txt_buy_full_version.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });
}
