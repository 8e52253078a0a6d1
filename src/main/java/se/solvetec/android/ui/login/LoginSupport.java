package se.solvetec.android.ui.login;

/**
 * What a screen with the login panel is told of the login.
 */
public class LoginSupport {

    public interface LoginListener {

        void onLoginSuccess();

        /**
         * A login failed: the panel stays.
         */
        void onLoginRequired();
    }
}
