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
	private static final Lock       sLk               = new ReentrantLock();
	@GuardedBy("sLk")
	private static       SignInCache sInstance = null;
	private final        Lock       mLk      = new ReentrantLock();
	@GuardedBy("mLk") private final SharedPreferences mPrefs;

	/**
	 * Joins as "prefix:suffix", e.g. ("googleSignInAccount", "abc") gives
	 * "googleSignInAccount:abc". The capacity is sized exactly for both parts plus the colon.
	 */
	private static String buildKey(String s, String s1)
	{
		StringBuilder stringbuilder;
		stringbuilder = new StringBuilder(1 + String.valueOf(s).length() + String.valueOf(s1).length());
		stringbuilder.append(s);
		stringbuilder.append(":");
		stringbuilder.append(s1);
		return stringbuilder.toString();
	}

	private SignInCache(Context context)
	{
		mPrefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
	}

	/**
	 * Creates one shared instance under sLk on first call; later calls return it whatever context
	 * they pass. Keeps the application context, not the caller's context.
	 */
	public static SignInCache getInstance(Context context)
	{
		Preconditions.checkNotNull(context);
		sLk.lock();

		SignInCache sInstance;
		try {
			if (SignInCache.sInstance == null)
				SignInCache.sInstance = new SignInCache(context.getApplicationContext());
			sInstance = SignInCache.sInstance;
		} finally {
			sLk.unlock();
		}
		return sInstance;
	}

	@Nullable
	private final String getValue(String s)
	{
		mLk.lock();

		String s1;
		try {
			s1 = mPrefs.getString(s, null);
		} finally {
			mLk.unlock();
		}
		return s1;
	}

	@Nullable
	private final GoogleSignInAccount getSignInAccount(String s)
	{
		// The default entry stores only a key suffix; an empty or missing one means no account.
		if (TextUtils.isEmpty(s))
			return null;
		String s1 = getValue(buildKey("googleSignInAccount", s));
		if (s1 != null)
			try {
				// Stored JSON that fails to parse is treated as no account rather than an error.
				return GoogleSignInAccount.zab(s1);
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
