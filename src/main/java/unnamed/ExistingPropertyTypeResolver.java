/*
 * Jackson type serializer that reports EXISTING_PROPERTY as its inclusion and reuses the
 * as-property writing of its superclass.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.impl.AsPropertyTypeSerializer;

public class ExistingPropertyTypeResolver extends AsPropertyTypeSerializer {
    public ExistingPropertyTypeResolver(TypeIdResolver types, BeanProperty baseType, String typeProperty) {
        super(types, baseType, typeProperty);
    }

    @Override
    public JsonTypeInfo.As getTypeInclusion() {
        return JsonTypeInfo.As.EXISTING_PROPERTY;
    }

    @Override
    public ExistingPropertyTypeResolver forProperty(BeanProperty baseType) {
        // Keeps this instance when bound to the same property object; otherwise copies the id
        // resolver and type property name.
        return this._property == baseType ? this :
                new ExistingPropertyTypeResolver(this._idResolver, baseType, this._typePropertyName);
    }
}
