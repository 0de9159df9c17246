/*
 * Lists the accessors a bean property definition gives for a Jackson property, and
 * SimpleBeanProperty supplies them. They cover the property's name in two forms, its getter,
 * setter, field and constructor parameters, its metadata, its inclusion rule and its main type.
 * The class has no state apart from a shared default inclusion value.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.AnnotatedField;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.AnnotatedMethod;
import com.fasterxml.jackson.databind.introspect.AnnotatedParameter;

import java.util.Iterator;

/** Accessors of a bean property definition, as SimpleBeanProperty implements them. */
public abstract class BasePropertyDefinition {
    /**
     * JsonInclude.Value.empty() leaves every inclusion setting at USE_DEFAULTS, so a property that
     * returns it adds no inclusion rule of its own.
     */
    protected static final JsonInclude.Value DEFAULT_INCLUSION = JsonInclude.Value.empty();

    public abstract AnnotatedMethod getSetter();

    public abstract AnnotatedMethod getGetter();

    public abstract PropertyName getIntrospectedName();

    public abstract PropertyName getFullName();

    public abstract boolean hasParameter();

    public abstract boolean hasField();

    public abstract boolean hasName(PropertyName name);

    public abstract boolean hasSetter();

    public abstract boolean isExplicitlyIncluded();

    public abstract boolean isExplicitlyNamed();

    public abstract PropertyMetadata getMetadata();

    public abstract String getName();

    public abstract JsonInclude.Value findInclusion();

    public abstract AnnotatedParameter getParameter();

    /**
     * This may yield more than one parameter, while getParameter returns a single one.
     */
    public abstract Iterator<AnnotatedParameter> getParameters();

    public abstract AnnotatedField getField();

    public abstract AnnotatedMember getMember();

    public abstract JavaType getPrimaryType();

    public abstract Class<?> getRawPrimaryType();
}
