/*
 * Jackson property definition backed by a single annotated member: a field, a constructor
 * parameter or a method. The factory methods take the annotation introspector from the mapper
 * config and resolve the inclusion rule. Each accessor then tests the member's kind: a method with
 * zero parameters is the getter and one with a single parameter is the setter. So at most one of
 * field, parameter, getter or setter is non-null. Name queries all read the stored PropertyName.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.util.Collections;
import java.util.Iterator;

public class SimpleBeanProperty extends BasePropertyDefinition {
    protected final AnnotationIntrospector owner;
    protected final AnnotatedMember member;
    /**
     * Holds the property's PropertyName; getName, getFullName and hasName all read it.
     */
    protected final PropertyName valueType;
    protected final PropertyMetadata metadata;
    protected final JsonInclude.Value inclusion;

    protected SimpleBeanProperty(AnnotationIntrospector owner, AnnotatedMember member, PropertyName valueType, PropertyMetadata metadata, JsonInclude.Value inclusion) {
        this.owner = owner;
        this.member = member;
        this.valueType = valueType;
        // A null metadata becomes PropertyMetadata.STD_OPTIONAL, so getMetadata never returns
        // null.
        this.metadata = metadata == null ? PropertyMetadata.STD_OPTIONAL : metadata;
        this.inclusion = inclusion;
    }

    public static SimpleBeanProperty createSimple(MapperConfig<?> config, AnnotatedMember member, PropertyName name) {
        // Passes null metadata, which the constructor turns into optional, together with the
        // inherited default inclusion.
        return createWithInclusion(config, member, name, null, DEFAULT_INCLUSION);
    }

    public static SimpleBeanProperty createWithAnnotationInclusion(MapperConfig<?> config, AnnotatedMember member, PropertyName name, PropertyMetadata metadata, JsonInclude.Include include) {
        JsonInclude.Value inclusion;
        // Null and USE_DEFAULTS both mean no explicit rule, so the inherited default applies. Any
        // other value, such as NON_NULL, becomes a Value with that inclusion and a null content
        // inclusion.
        if (include != null && include != JsonInclude.Include.USE_DEFAULTS) {
            inclusion = JsonInclude.Value.construct(include, null);
        } else {
            inclusion = BasePropertyDefinition.DEFAULT_INCLUSION;
        }

        return new SimpleBeanProperty(config.getAnnotationIntrospector(), member, name, metadata, inclusion);
    }

    public static SimpleBeanProperty createWithInclusion(MapperConfig<?> config, AnnotatedMember member, PropertyName name, PropertyMetadata metadata, JsonInclude.Value inclusion) {
        // The inclusion is stored as given, including null, and findInclusion returns it
        // unchanged.
        return new SimpleBeanProperty(config.getAnnotationIntrospector(), member, name, metadata, inclusion);
    }

    // A method member with exactly one parameter acts as the setter
    @Override
    public AnnotatedMethod getSetter() {
        return !(this.member instanceof AnnotatedMethod) || ((AnnotatedMethod)this.member).getParameterCount() != 1 ? null : (AnnotatedMethod)this.member;
    }

    @Override
    public PropertyName getIntrospectedName() {
        // Asks the introspector for the member's wrapper name. The result is null when either the
        // introspector or the member is absent.
        return this.owner != null && this.member != null ? this.owner.findWrapperName(this.member) : null;
    }

    @Override
    public boolean hasParameter() {
        return this.member instanceof AnnotatedParameter;
    }

    @Override
    public boolean hasField() {
        return this.member instanceof AnnotatedField;
    }

    @Override
    public boolean hasName(PropertyName name) {
        // Compares the whole PropertyName, not just the simple name.
        return this.valueType.equals(name);
    }

    @Override
    public boolean hasSetter() {
        return this.getSetter() != null;
    }

    @Override
    public boolean isExplicitlyIncluded() {
        // Always false, because nothing in this definition records an explicit inclusion or name.
        return false;
    }

    @Override
    public boolean isExplicitlyNamed() {
        return false;
    }

    @Override
    public PropertyName getFullName() {
        return this.valueType;
    }

    @Override
    public PropertyMetadata getMetadata() {
        return this.metadata;
    }

    @Override
    public String getName() {
        return this.valueType.getSimpleName();
    }

    @Override
    public JsonInclude.Value findInclusion() {
        return this.inclusion;
    }

    @Override
    public AnnotatedParameter getParameter() {
        return this.member instanceof AnnotatedParameter ? (AnnotatedParameter)this.member : null;
    }

    @Override
    public Iterator<AnnotatedParameter> getParameters() {
        AnnotatedParameter parameter = this.getParameter();
        // Yields zero or one element, since the property has at most one backing parameter.
        return parameter == null? ClassUtil.emptyIterator() : Collections.<AnnotatedParameter>singleton(parameter).iterator();
    }

    @Override
    public AnnotatedField getField() {
        return this.member instanceof AnnotatedField ? (AnnotatedField)this.member : null;
    }

    // A method member without parameters acts as the getter
    @Override
    public AnnotatedMethod getGetter() {
        // A method with one or more parameters is never reported as the getter, so getGetter and
        // getSetter cannot both be non-null.
        return !(this.member instanceof AnnotatedMethod) || ((AnnotatedMethod)this.member).getParameterCount() != 0 ? null : (AnnotatedMethod)this.member;
    }

    @Override
    public AnnotatedMember getMember() {
        return this.member;
    }

    @Override
    public JavaType getPrimaryType() {
        // Without a member, this falls back to Jackson's unknown type, consistent with
        // getRawPrimaryType returning Object.class.
        return this.member == null? TypeFactory.unknownType() : this.member.getType();
    }

    @Override
    public Class<?> getRawPrimaryType() {
        return this.member == null? Object.class:this.member.getRawType();
    }
}
