package com.selbezo.pesdkb.mcpelauncher;

/**
 * What Scrambler hands to the engine with a protected package.
 */
public class MpepInfo {
}
