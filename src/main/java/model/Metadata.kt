/*
 * Carries an optional Uri across a Parcel; the Builder only gathers it before construction.
 */
package model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Options of a [ParcelableModel]; only its [uri] is carried.
 */
class Metadata(builder: Builder) : Parcelable {
    val uri: Uri? = builder.uri

    class Builder {
        var uri: Uri? = null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written with flags 0 and read back in createFromParcel with Uri's class loader; a null
        // uri goes through as null.
        out.writeParcelable(uri, 0)
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        override fun createFromParcel(parcel: Parcel): Metadata =
            Metadata(Builder().apply { uri = parcel.readParcelable(Uri::class.java.classLoader) })

        override fun newArray(size: Int): Array<Metadata?> = arrayOfNulls(size)
    }
}
