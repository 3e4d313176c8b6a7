/*
 * Base for Parcelable models that share a uri, tags, label, title, note and Metadata options. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList
import java.util.Collections

abstract class ParcelableModel<P : ParcelableModel<P, E>, E> : Parcelable {

    val uri: Uri?
    val tags: List<String>?
    val label: String?
    val title: String?
    val note: String?
    val options: Metadata

    /**
     * Reads must keep writeToParcel's order; moving one read shifts every later field.
     */
    constructor(parcel: Parcel) {
        uri = parcel.readParcelable(Uri::class.java.classLoader)
        val tmpTags = ArrayList<String>()
        parcel.readStringList(tmpTags)
        // An empty read list becomes null, so an empty tags list comes back as null rather than
        // empty.
        tags = if (tmpTags.isEmpty()) null else Collections.unmodifiableList(tmpTags)
        label = parcel.readString()
        title = parcel.readString()
        note = parcel.readString()
        // Only the uri of the read Metadata is copied, so its other settings are the builder's,
        // and options is never null even if none was written.
        val builder = Metadata.Builder()
        var options = parcel.readParcelable<Metadata>(Metadata::class.java.classLoader)
        if (options != null) {
            builder.uri = options.uri
        }
        this.options = Metadata(builder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested parcelables are written with flags 0 whatever flags the caller passes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(uri, 0)
        out.writeStringList(tags)
        out.writeString(label)
        out.writeString(title)
        out.writeString(note)
        out.writeParcelable(options, 0)
    }
}
