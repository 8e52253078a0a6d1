package se.solvetec.android.model;

/**
 * App-wide store for what the VAB list fetches from the server, kept by FKApplication.
 */
public class AppComponent {
}
