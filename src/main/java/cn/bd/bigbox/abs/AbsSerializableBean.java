package cn.bd.bigbox.abs;

import java.io.Serializable;

/**
 * Subclasses are Serializable. Their non-transient fields must be serializable as well.
 */
public abstract class AbsSerializableBean implements Serializable {
}
