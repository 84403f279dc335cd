/*
 * Activity whose creation only runs the base step; it sets no layout of its own.
 */
package com.obsania.documentkeeper.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ImageViewerActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
