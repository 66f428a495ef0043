package com.bratenor.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the larger app that this code only opens.
 */
public class BasketballMatchActivity extends AppCompatActivity {
}
