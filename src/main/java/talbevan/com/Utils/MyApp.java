package talbevan.com.Utils;

import talbevan.com.object.User;

/**
 * The user logged in on the Account screen, or null while nobody is.
 */
public class MyApp {
    public static User current_user;
}
