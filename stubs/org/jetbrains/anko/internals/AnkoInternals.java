// Stand-in for Anko's AnkoInternals (Anko is not served by any registry): starts an activity with extras.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    public static Intent createIntent(Context ctx, Class<?> clazz, Pair<String, ?>[] params) {
        Intent intent = new Intent(ctx, clazz);
        Bundle extras = new Bundle();
        for (Pair<String, ?> p : params) {
            // Anko's own version also handles CharSequence, array and Bundle values and throws
            // AnkoException for other types; here anything not listed must be Parcelable or
            // Serializable, else IllegalArgumentException.
            Object v = p.getSecond();
            if (v == null) extras.putSerializable(p.getFirst(), null);
            else if (v instanceof String) extras.putString(p.getFirst(), (String) v);
            else if (v instanceof Integer) extras.putInt(p.getFirst(), (Integer) v);
            else if (v instanceof Long) extras.putLong(p.getFirst(), (Long) v);
            else if (v instanceof Boolean) extras.putBoolean(p.getFirst(), (Boolean) v);
            else if (v instanceof Float) extras.putFloat(p.getFirst(), (Float) v);
            else if (v instanceof Parcelable) extras.putParcelable(p.getFirst(), (Parcelable) v);
            else if (v instanceof Serializable) extras.putSerializable(p.getFirst(), (Serializable) v);
            else throw new IllegalArgumentException("Intent extra " + p.getFirst() + " has wrong type " + v.getClass().getName());
        }
        intent.putExtras(extras);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void internalStartActivity(Context ctx, Class<? extends Activity> activity, Pair<String, ?>[] params) {
        ctx.startActivity(createIntent(ctx, activity, params));
    }
}
