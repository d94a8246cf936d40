/*
 * Pairs a non-null type fixed at construction with a mutable cmd that stays null until setCmd is
 * called. setCmd also accepts null.
 */
package com.qualavan.frame.vseven.entity;

import kotlin.jvm.internal.Intrinsics;

public final class TransformTypeModel {
    private String cmd;

    private final String type;

    public TransformTypeModel(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }

    public final String getCmd() {
        return this.cmd;
    }

    public final String getType() {
        return this.type;
    }

    public final void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
