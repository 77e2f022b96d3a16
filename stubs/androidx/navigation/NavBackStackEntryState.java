package androidx.navigation;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import lorrirex.ParcelableTypeCreator;

/**
 * Stand-in for Navigation's saved back-stack entry, whose Parcel constructor the creator calls
 * from outside the package. It keeps the members that NavController uses to save and restore.
 */
public final class NavBackStackEntryState implements Parcelable {
    private final UUID mUUID;
    private final int mDestinationId;
    private final Bundle mArgs;
    private final Bundle mSavedState;

    NavBackStackEntryState(NavBackStackEntry entry) {
        mUUID = entry.mId;
        mDestinationId = entry.getDestination().getId();
        mArgs = entry.getArguments();
        mSavedState = new Bundle();
        entry.saveState(mSavedState);
    }

    public NavBackStackEntryState(Parcel in) {
        mUUID = UUID.fromString(in.readString());
        mDestinationId = in.readInt();
        mArgs = in.readBundle(getClass().getClassLoader());
        mSavedState = in.readBundle(getClass().getClassLoader());
    }

    UUID getUUID() {
        return mUUID;
    }

    int getDestinationId() {
        return mDestinationId;
    }

    Bundle getArgs() {
        return mArgs;
    }

    Bundle getSavedState() {
        return mSavedState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mUUID.toString());
        parcel.writeInt(mDestinationId);
        parcel.writeBundle(mArgs);
        parcel.writeBundle(mSavedState);
    }

    /**
     * Typed as a creator of Object here, whereas Navigation declares this CREATOR as a Creator of
     * NavBackStackEntryState.
     */
    public static final Parcelable.Creator<Object> CREATOR = new ParcelableTypeCreator(22);
}
