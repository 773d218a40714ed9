package com.google.android.gms.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A message that keeps the fields it does not read, so they are written back unchanged.
 */
public abstract class ExtendableMessage<M extends ExtendableMessage<M>> extends MessageBase {
    /**
     * The unread fields in the order they came, or null when none came.
     */
    protected List<UnknownField> extensions;

    /**
     * Keeps the field that starts with the tag just read. Returns false for a tag that ends a
     * group, which ends the message.
     */
    protected boolean parseUnknownField(CodedInput input, int tag) {
        // readTag has already consumed the tag, so the kept bytes start after it and the tag is
        // stored apart.
        int start = input.getPosition();
        // An end-group tag is not kept, and the caller stops reading this message.
        if (!input.skipField(tag)) {
            return false;
        }
        // The list is made only on the first unknown field, so a message with none keeps
        // extensions null.
        if (extensions == null) {
            extensions = new ArrayList<UnknownField>();
        }
        extensions.add(new UnknownField(tag, input.getData(start, input.getPosition() - start)));
        return true;
    }

    @Override
    public void writeTo(CodedOutput output) throws ProtocolException {
        if (extensions != null) {
            // Written in arrival order. Subclasses call this after their own fields, so kept
            // fields come last.
            for (UnknownField field : extensions) {
                output.writeRawField(field.tag, field.bytes);
            }
        }
    }

    @Override
    protected int computeSerializedSize() {
        int size = 0;
        if (extensions != null) {
            for (UnknownField field : extensions) {
                size += CodedOutput.computeRawFieldSize(field.tag, field.bytes);
            }
        }
        return size;
    }

    /**
     * One unread field: its tag and the raw bytes after the tag. Compared and hashed by content.
     */
    static final class UnknownField {
        final int tag;
        final byte[] bytes;

        UnknownField(int tag, byte[] bytes) {
            this.tag = tag;
            this.bytes = bytes;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof UnknownField)) {
                return false;
            }
            UnknownField other = (UnknownField) o;
            return tag == other.tag && Arrays.equals(bytes, other.bytes);
        }

        @Override
        public int hashCode() {
            // 527 is 17 * 31, so the hash starts from 17 and then folds in the tag and the
            // content.
            return (527 + tag) * 31 + Arrays.hashCode(bytes);
        }
    }
}
