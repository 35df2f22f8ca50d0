/*
 * An empty AppCompatActivity that adds nothing to its base class.
 */
package com.callenia.common.dynamic;

import androidx.appcompat.app.AppCompatActivity;

public class StubActivity extends AppCompatActivity {
}
