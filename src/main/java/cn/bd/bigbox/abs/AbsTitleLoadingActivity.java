package cn.bd.bigbox.abs;

/**
 * Adds nothing to AbsTitleActivity; subclasses get the same frame.
 */
public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {
}
