/*
 * Checks that SignInCache returns null when no account is stored and otherwise rebuilds the
 * default account from the Play services sign-in shared preferences. The test writes the entries
 * itself: a default id under one key, and the string that zad() gives for the account under a key
 * ending with that id.
 */
package signin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

    @Test
    public void readsTheCachedDefaultAccountAndNoneWithoutOne() {
        Context context = RuntimeEnvironment.getApplication();
        SignInCache cache = SignInCache.getInstance(context);
        // This runs before anything is written, so the preferences hold no default id.
        assertNull(cache.getDefaultSignInAccount());

        GoogleSignInAccount account = GoogleSignInAccount.zaa("42", null, "me@example.com", "Me", null, null,
                null, Long.MAX_VALUE / 1000, "obf", Collections.<Scope>emptySet());
        // The value under defaultGoogleSignInAccount must equal the suffix of the account key.
        // commit writes synchronously, so the cache sees both entries at once.
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("defaultGoogleSignInAccount", "obf")
                .putString("googleSignInAccount:obf", account.zad())
                .commit();

        assertEquals("me@example.com", cache.getDefaultSignInAccount().getEmail());
    }
}
