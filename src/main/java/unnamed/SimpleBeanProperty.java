package unnamed;

import java.util.Collections;
import java.util.Iterator;

/**
 * Property definition backed by one member. The member's runtime class decides which accessor
 * reports it: getField, getParameter, or getGetter/getSetter by parameter count. The others return
 * null.
 */
public class SimpleBeanProperty extends BasePropertyDefinition {
    protected final PropertyIntrospector owner;
    protected final MemberBase member;
    protected final com.fasterxml.jackson.databind.j valueType;
    protected final com.fasterxml.jackson.databind.i metadata;
    protected final com.fasterxml.jackson.annotation.d.b inclusion;

    protected SimpleBeanProperty(PropertyIntrospector owner, MemberBase member, com.fasterxml.jackson.databind.j valueType, com.fasterxml.jackson.databind.i metadata, com.fasterxml.jackson.annotation.d.b inclusion) {
        this.owner = owner;
        this.member = member;
        this.valueType = valueType;
        // Null metadata is replaced by a shared default, so getMetadata never returns null.
        this.metadata = metadata == null ? com.fasterxml.jackson.databind.i.c : metadata;
        this.inclusion = inclusion;
    }

    public static SimpleBeanProperty createSimple(com.fasterxml.jackson.databind.cfg.e<?> config, MemberBase member, com.fasterxml.jackson.databind.j name) {
        // Passes null metadata, which the constructor replaces with the default, and
        // DEFAULT_INCLUSION.
        return createWithInclusion(config, member, name, null, DEFAULT_INCLUSION);
    }

    public static SimpleBeanProperty createWithAnnotationInclusion(com.fasterxml.jackson.databind.cfg.e<?> config, MemberBase member, com.fasterxml.jackson.databind.j name, com.fasterxml.jackson.databind.i metadata, com.fasterxml.jackson.annotation.d.a include) {
        com.fasterxml.jackson.annotation.d.b inclusion;
        // Null or USE_DEFAULTS keeps DEFAULT_INCLUSION. Any other value builds a new inclusion
        // from include.
        if (include != null && include != com.fasterxml.jackson.annotation.d.a.USE_DEFAULTS) {
            inclusion = com.fasterxml.jackson.annotation.d.b.a(include, null);
        } else {
            inclusion = BasePropertyDefinition.DEFAULT_INCLUSION;
        }

        return new SimpleBeanProperty(config.f(), member, name, metadata, inclusion);
    }

    public static SimpleBeanProperty createWithInclusion(com.fasterxml.jackson.databind.cfg.e<?> config, MemberBase member, com.fasterxml.jackson.databind.j name, com.fasterxml.jackson.databind.i metadata, com.fasterxml.jackson.annotation.d.b inclusion) {
        return new SimpleBeanProperty(config.f(), member, name, metadata, inclusion);
    }

    // A method member with exactly one parameter acts as the setter
    @Override
    public com.fasterxml.jackson.databind.introspect.g getSetter() {
        // Any count other than 1 returns null. Because getGetter needs 0, one member is never both
        // getter and setter.
        return !(this.member instanceof com.fasterxml.jackson.databind.introspect.g) || ((com.fasterxml.jackson.databind.introspect.g)this.member).w() != 1 ? null : (com.fasterxml.jackson.databind.introspect.g)this.member;
    }

    @Override
    public com.fasterxml.jackson.databind.j getIntrospectedName() {
        // Null when either owner or member is missing.
        return this.owner != null && this.member != null ? this.owner.findName(this.member) : null;
    }

    @Override
    public boolean hasParameter() {
        return this.member instanceof com.fasterxml.jackson.databind.introspect.i;
    }

    @Override
    public boolean hasField() {
        return this.member instanceof com.fasterxml.jackson.databind.introspect.e;
    }

    @Override
    public boolean hasName(com.fasterxml.jackson.databind.j name) {
        // valueType holds the name given to the factories, so this is equality with getFullName().
        return this.valueType.equals(name);
    }

    @Override
    public boolean hasSetter() {
        return this.getSetter() != null;
    }

    /**
     * Always false for this class. Neither inclusion nor naming is reported as explicit.
     */
    @Override
    public boolean isExplicitlyIncluded() {
        return false;
    }

    @Override
    public boolean isExplicitlyNamed() {
        return false;
    }

    @Override
    public com.fasterxml.jackson.databind.j getFullName() {
        return this.valueType;
    }

    @Override
    public com.fasterxml.jackson.databind.i getMetadata() {
        return this.metadata;
    }

    @Override
    public String getName() {
        return this.valueType.c();
    }

    @Override
    public com.fasterxml.jackson.annotation.d.b findInclusion() {
        return this.inclusion;
    }

    @Override
    public com.fasterxml.jackson.databind.introspect.i getParameter() {
        return this.member instanceof com.fasterxml.jackson.databind.introspect.i ? (com.fasterxml.jackson.databind.introspect.i)this.member : null;
    }

    @Override
    public Iterator<com.fasterxml.jackson.databind.introspect.i> getParameters() {
        com.fasterxml.jackson.databind.introspect.i parameter = this.getParameter();
        // At most one parameter: an empty iterator or a one-element iterator, never null.
        return parameter == null? CollectionHelper.emptyIterator() : Collections.<com.fasterxml.jackson.databind.introspect.i>singleton(parameter).iterator();
    }

    @Override
    public com.fasterxml.jackson.databind.introspect.e getField() {
        return this.member instanceof com.fasterxml.jackson.databind.introspect.e ? (com.fasterxml.jackson.databind.introspect.e)this.member : null;
    }

    // A method member without parameters acts as the getter
    @Override
    public com.fasterxml.jackson.databind.introspect.g getGetter() {
        return !(this.member instanceof com.fasterxml.jackson.databind.introspect.g) || ((com.fasterxml.jackson.databind.introspect.g)this.member).w() != 0 ? null : (com.fasterxml.jackson.databind.introspect.g)this.member;
    }

    @Override
    public MemberBase getMember() {
        return this.member;
    }

    @Override
    public com.fasterxml.jackson.databind.d getPrimaryType() {
        // Without a member this falls back to a fixed default type, just as getRawPrimaryType
        // falls back to Object.class.
        return this.member == null? com.fasterxml.jackson.databind.type.j.O() : this.member.getType();
    }

    @Override
    public Class<?> getRawPrimaryType() {
        return this.member == null? Object.class:this.member.getRawType();
    }
}
