/* Stand-in for the cocos2d-x engine library: empty, so System.loadLibrary("cocos2dcpp") succeeds. */
