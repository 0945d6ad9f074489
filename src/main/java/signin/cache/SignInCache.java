/*
 * Reads a cached sign-in account from a private shared-preferences file through a process-wide
 * singleton. The default account is found in two steps. A fixed key yields a suffix, and that
 * suffix under the account prefix yields JSON, which is parsed into an account. An instance lock
 * serializes preference reads, and a static lock serializes creation of the singleton.
 */
package signin.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInCache
{
	private static final Lock       sLock             = new ReentrantLock();
	@GuardedBy("sLock")
	private static       SignInCache sInstance = null;
	private final        Lock       mLock    = new ReentrantLock();
	@GuardedBy("mLock") private final SharedPreferences mPrefs;

	private static String buildKey(String prefix, String suffix)
	{
		// Capacity covers both parts plus the colon. String.valueOf makes null parts count as
		// "null". For example, "googleSignInAccount" and "abc" give "googleSignInAccount:abc".
		StringBuilder stringbuilder = new StringBuilder(1 + String.valueOf(prefix).length() + String.valueOf(suffix).length());
		stringbuilder.append(prefix);
		stringbuilder.append(":");
		stringbuilder.append(suffix);
		return stringbuilder.toString();
	}

	private SignInCache(Context context)
	{
		mPrefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
	}

	/**
	 * Creates one shared instance under sLock on first call; later calls return it whatever context
	 * they pass. Keeps the application context, not the caller's context.
	 */
	public static SignInCache getInstance(Context context)
	{
		Preconditions.checkNotNull(context);
		sLock.lock();

		SignInCache instance;
		try {
			if (sInstance == null)
				sInstance = new SignInCache(context.getApplicationContext());
			instance = sInstance;
		} finally {
			sLock.unlock();
		}
		return instance;
	}

	@Nullable
	private final String getValue(String key)
	{
		mLock.lock();

		String value;
		try {
			// Returns null when the key is absent.
			value = mPrefs.getString(key, null);
		} finally {
			mLock.unlock();
		}
		return value;
	}

	@Nullable
	private final GoogleSignInAccount getSignInAccount(String keySuffix)
	{
		// A missing or empty suffix means no default account is stored, so no second lookup is
		// made.
		if (TextUtils.isEmpty(keySuffix))
			return null;
		String json = getValue(buildKey("googleSignInAccount", keySuffix));
		if (json != null)
			try {
				// A JSONException from parsing yields null rather than propagating.
				return GoogleSignInAccount.zab(json);
			} catch (JSONException ex) {
				return null;
			}
		return null;
	}

	@Nullable
	public GoogleSignInAccount getDefaultSignInAccount()
	{
		return getSignInAccount(getValue("defaultGoogleSignInAccount"));
	}
}
