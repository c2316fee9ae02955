package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): told when the
 * protocol box of the authorization page is ticked or cleared.
 */
public interface CheckedChangeListener {
    void onChanged(boolean isChecked);
}
