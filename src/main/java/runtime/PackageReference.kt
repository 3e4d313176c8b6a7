/*
 * Stands for a package facade class when full Kotlin reflection is absent. Equality and hashing
 * use jClass alone, and asking for members throws UnsupportedOperationException.
 */
package runtime

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KCallable

public class PackageReference(override val jClass: Class<*>, moduleName: String) : ClassBasedDeclarationContainer {
	override val members: Collection<KCallable<*>>
		get() = throw UnsupportedOperationException("Kotlin reflection is not available")

	public override fun equals(other: Any?): Boolean {
		return other is PackageReference && jClass == other.jClass
	}

	public override fun hashCode(): Int {
		return jClass.hashCode()
	}

	public override fun toString(): String {
		return "$jClass (Kotlin reflection is not available)"
	}
}
