// Stand-in for WorldEdit: com.sk89q.worldedit.session.ClipboardHolder (holds a clipboard to paste).
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.extent.clipboard.Clipboard;

public class ClipboardHolder {
    private final Clipboard clipboard;

    public ClipboardHolder(Clipboard clipboard) {
        this.clipboard = clipboard;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public PasteBuilder createPaste(EditSession editSession) {
        return new PasteBuilder(clipboard, editSession);
    }
}
