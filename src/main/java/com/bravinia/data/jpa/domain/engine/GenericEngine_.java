package com.bravinia.data.jpa.domain.engine;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.hibernate.bytecode.internal.javassist.FieldHandled;
import org.hibernate.bytecode.internal.javassist.FieldHandler;

/**
 * Meta GenericEngine_ class. The status and engineId attributes are assigned by the JPA provider
 * when the persistence unit starts and stay null before that.
 *
 */
@StaticMetamodel(GenericEngine.class)
public abstract class GenericEngine_ implements FieldHandled {

    /** Engine status. */
    public static volatile SingularAttribute<GenericEngine, Integer> status;

    /** Engine id. */
    public static volatile SingularAttribute<GenericEngine, Long>    engineId;

    /** Hibernate javassist field handler; transient so it is never serialized. */
    private transient FieldHandler                                   $JAVASSIST_READ_WRITE_HANDLER;

    // -> methods of FieldHandled interface

    @Override
    public FieldHandler getFieldHandler() {
        return this.$JAVASSIST_READ_WRITE_HANDLER;
    }

    @Override
    public void setFieldHandler(FieldHandler handler) {
        this.$JAVASSIST_READ_WRITE_HANDLER = handler;
    }
}
