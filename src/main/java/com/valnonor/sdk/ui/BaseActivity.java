package com.valnonor.sdk.ui;

import androidx.fragment.app.FragmentActivity;

/** The SDK's screens' base. */
public class BaseActivity extends FragmentActivity {
}
