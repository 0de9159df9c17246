package unnamed;

/**
 * The type id is read from a property the data already holds rather than from one added for it.
 */
public class ExistingPropertyTypeResolver extends TypeIdResolverBase {
    public ExistingPropertyTypeResolver(TypeIdContext types, com.fasterxml.jackson.databind.a baseType, String typeProperty) {
        super(types, baseType, typeProperty);
    }

    @Override
    public TypeInclusionSpec.Inclusion getInclusion() {
        return TypeInclusionSpec.Inclusion.EXISTING_PROPERTY;
    }

    @Override
    public ExistingPropertyTypeResolver withBaseType(com.fasterxml.jackson.databind.a baseType) {
        // An identity comparison returns this when the base type is unchanged, so no new instance
        // is made.
        return this._baseType == baseType ? this :
                new ExistingPropertyTypeResolver(this._types, baseType, this._typePropertyName);
    }
}
