package com.dorvalor.game;

/** The CG clip: plays R.raw.cg like VideoActivity. */
public class CGActivity extends VideoActivity {
}
