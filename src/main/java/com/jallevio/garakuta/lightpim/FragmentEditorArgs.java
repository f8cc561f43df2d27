/*
 * Holds the one navigation argument for the editor screen, an optional DataNote kept in a map
 * under the key "DataNote". fromBundle reads it from an incoming Bundle and toBundle writes it
 * back under the same key, so the two stay symmetric with the bundle built for the
 * note-list-to-editor action. The Builder copies an existing instance's map or starts empty, and
 * build hands its map to a new instance. getDataNote returns null both when the key holds null and
 * when it was never set.
 */
package com.jallevio.garakuta.lightpim;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import com.jallevio.garakuta.lightpim.data.DataNote;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentEditorArgs implements NavArgs {
    /**
     * Raw map from argument name to value; "DataNote" is the only key used, and its presence is
     * tracked apart from its value.
     */
    private final HashMap arguments = new HashMap();

    private FragmentEditorArgs() {
    }

    /**
     * Copies the entries, so later changes to a Builder's map do not reach the built instance; the
     * DataNote object itself is shared, not copied.
     */
    private FragmentEditorArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static FragmentEditorArgs fromBundle(@NonNull Bundle bundle) {
        FragmentEditorArgs __result = new FragmentEditorArgs();
        // Sets the app class loader first so the DataNote can be rebuilt when it is read from the
        // bundle.
        bundle.setClassLoader(FragmentEditorArgs.class.getClassLoader());
        // A bundle without the key still yields an instance whose map contains the key with null,
        // so equals treats it like one that was given an explicit null.
        if (bundle.containsKey("DataNote")) {
            // DataNote must be Parcelable or Serializable for Bundle storage; otherwise the call
            // fails with UnsupportedOperationException instead of casting.
            if (Parcelable.class.isAssignableFrom(DataNote.class) || Serializable.class.isAssignableFrom(DataNote.class)) {
                DataNote dataNote = (DataNote) bundle.get("DataNote");
                __result.arguments.put("DataNote", dataNote);
            } else {
                throw new UnsupportedOperationException(DataNote.class.getName() + " must implement Parcelable or Serializable or must" + " be an Enum.");
            }
        } else {
            __result.arguments.put("DataNote", null);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public DataNote getDataNote() {
        return (DataNote) arguments.get("DataNote");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("DataNote")) {
            DataNote dataNote = (DataNote) arguments.get("DataNote");
            // A null note takes this branch whatever its class, so a null is written as a
            // Parcelable entry.
            if (Parcelable.class.isAssignableFrom(DataNote.class) || dataNote == null) {
                __result.putParcelable("DataNote", Parcelable.class.cast(dataNote));
            } else if (Serializable.class.isAssignableFrom(DataNote.class)) {
                __result.putSerializable("DataNote", Serializable.class.cast(dataNote));
            } else {
                throw new UnsupportedOperationException(DataNote.class.getName() + " must implement Parcelable or Serializable or must" + " be an Enum.");
            }
        } else {
            // The key is absent only for an instance built from an empty Builder; a null entry is
            // still written so the receiving side finds the key.
            __result.putSerializable("DataNote", null);
        }
        return __result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        FragmentEditorArgs that = (FragmentEditorArgs) object;
        // Two instances differ if only one of them has the key, even when both notes read as null.
        if (arguments.containsKey("DataNote") != that.arguments.containsKey("DataNote")) {
            return false;
        }
        if (getDataNote() != null ? !getDataNote().equals(that.getDataNote()) : that.getDataNote() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses the note's own hashCode; with no note the result is 31 * 1 + 0 = 31.
        result = 31 * result + (getDataNote() != null ? getDataNote().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FragmentEditorArgs{"
                + "DataNote=" + getDataNote()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        public Builder(FragmentEditorArgs original) {
            // Starts from the original's entries, so an unset key stays unset unless setDataNote
            // is called.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public FragmentEditorArgs build() {
            return new FragmentEditorArgs(arguments);
        }

        @NonNull
        public Builder setDataNote(@Nullable DataNote dataNote) {
            // A null argument still adds the key, which toBundle then writes as a null Parcelable.
            this.arguments.put("DataNote", dataNote);
            return this;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public DataNote getDataNote() {
            return (DataNote) arguments.get("DataNote");
        }
    }
}
