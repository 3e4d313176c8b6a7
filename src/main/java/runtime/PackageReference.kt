package runtime

public class PackageReference(override val jClass: Class<*>, moduleName: String) : ClassBasedDeclarationContainer {
	/**
	 * Equality and hash use only jClass, so moduleName is ignored.
	 */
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
