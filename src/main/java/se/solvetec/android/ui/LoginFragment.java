/*
 * Adds nothing to BaseLoginFragment and inherits all its behavior.
 */
package se.solvetec.android.ui;

public class LoginFragment extends BaseLoginFragment { }
