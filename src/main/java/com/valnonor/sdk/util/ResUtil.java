package com.valnonor.sdk.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ResUtil {

    /** The price with thousands grouped and no needless decimals: "12000.0" gives "12,000". */
    public static String formatPrice(String price) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(price));
    }

    /** The string resource of the given name. */
    public static String getString(Context context, String name) {
        return context.getString(MResource.getIdByName(context, "string", name));
    }
}
