/*
 * Sets the share layout and then finishes at once in onCreate, so the screen closes almost
 * immediately; any result delivered to onActivityResult also finishes it.
 */
package org.n.share.sms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import strings.StringDecoder;

import resources.LayoutIds;

public class FBShareActivity extends Activity
{
  public static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    finish();
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.fbShare);
    // finish runs right after setContentView, so the layout is never left open for input.
    finish();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
}
