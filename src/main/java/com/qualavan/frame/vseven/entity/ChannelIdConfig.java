/*
 * Reads the store channel name from the string resources through the app context each time it is
 * asked for, so App.onCreate must have run.
 */
package com.qualavan.frame.vseven.entity;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.R;

/**
 * The store channel that the policy request names.
 */
public final class ChannelIdConfig {

    private ChannelIdConfig() {
    }

    public static String getValue() {
        return App.getContext().getString(R.string.channel);
    }
}
