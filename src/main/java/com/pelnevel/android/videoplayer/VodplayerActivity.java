package com.pelnevel.android.videoplayer;

/**
 * Has no members and does not extend Activity.
 */
public class VodplayerActivity  {
}
