package com.valnonor.sdk.util;

import android.content.Context;

/**
 * Finds a resource of the app by type ("layout", "id", "string"...) and name; 0 when there is none.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
