/*
 * Builds the navigation actions that leave the note list: one to the editor with an optional
 * DataNote and one to settings with no arguments. The editor action stores the note in a map and
 * turns it into a Bundle under the "DataNote" key, the key FragmentEditorArgs.fromBundle reads.
 * Its equality and hash combine the note with the action id, so two editor actions match only when
 * both agree.
 */
package com.jallevio.garakuta.lightpim;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.jallevio.garakuta.lightpim.data.DataNote;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentNoteListDirections {
    private FragmentNoteListDirections() {
    }

    @NonNull
    public static ActionFragmentNoteListToFragmentEditor actionFragmentNoteListToFragmentEditor() {
        return new ActionFragmentNoteListToFragmentEditor();
    }

    @NonNull
    public static NavDirections actionFragmentNoteListToFragmentSettings() {
        // The settings action carries no arguments, so an action-only object with just the
        // destination id is enough.
        return new ActionOnlyNavDirections(R.id.action_fragmentNoteList_to_fragmentSettings);
    }

    public static class ActionFragmentNoteListToFragmentEditor implements NavDirections {
        /**
         * Raw map from argument name to value; "DataNote" is present only after setDataNote has
         * been called.
         */
        private final HashMap arguments = new HashMap();

        private ActionFragmentNoteListToFragmentEditor() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ActionFragmentNoteListToFragmentEditor setDataNote(@Nullable DataNote dataNote) {
            // Returns this so the note can be set in a chained call before navigating.
            this.arguments.put("DataNote", dataNote);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("DataNote")) {
                DataNote dataNote = (DataNote) arguments.get("DataNote");
                // A null note takes this branch whatever its class, so it is written as a null
                // Parcelable.
                if (Parcelable.class.isAssignableFrom(DataNote.class) || dataNote == null) {
                    __result.putParcelable("DataNote", Parcelable.class.cast(dataNote));
                } else if (Serializable.class.isAssignableFrom(DataNote.class)) {
                    __result.putSerializable("DataNote", Serializable.class.cast(dataNote));
                } else {
                    throw new UnsupportedOperationException(DataNote.class.getName() + " must implement Parcelable or Serializable or must" + " be an Enum.");
                }
            } else {
                // When setDataNote was never called, a null entry is still written, so the
                // editor's fromBundle finds the key and reads null.
                __result.putSerializable("DataNote", null);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Destination action that the NavController resolves when this object is passed to
            // navigate.
            return R.id.action_fragmentNoteList_to_fragmentEditor;
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public DataNote getDataNote() {
            return (DataNote) arguments.get("DataNote");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionFragmentNoteListToFragmentEditor that = (ActionFragmentNoteListToFragmentEditor) object;
            // An action with the key set to null differs from one where the key was never set.
            if (arguments.containsKey("DataNote") != that.arguments.containsKey("DataNote")) {
                return false;
            }
            if (getDataNote() != null ? !getDataNote().equals(that.getDataNote()) : that.getDataNote() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getDataNote() != null ? getDataNote().hashCode() : 0);
            // Mixes in the action id after the note hash; with no note the result is 31 * (31 * 1
            // + 0) + id = 961 + id.
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionFragmentNoteListToFragmentEditor(actionId=" + getActionId() + "){"
                    + "DataNote=" + getDataNote()
                    + "}";
        }
    }
}
