/*
 * Mapped superclass that gives engine entities a STATUS column and an ENGINE_ID column, with every
 * field access routed through Hibernate's javassist FieldHandled contract. Each public getter and
 * setter goes through a $javassist read or write method. When a field handler is installed, that
 * method lets the handler intercept the value; otherwise it reads or writes the field directly.
 * Status is stored as an Integer and converted to and from EngineStatus only in the accessors.
 */
package com.bravinia.data.jpa.domain.engine;

import com.bravinia.core.constants.engine.EngineStatus;

import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.hibernate.bytecode.internal.javassist.FieldHandled;
import org.hibernate.bytecode.internal.javassist.FieldHandler;

/**
 * Generic engine.
 *
 */
@MappedSuperclass
@Access(AccessType.FIELD)
public class GenericEngine implements FieldHandled {

    /** Engine status. */
    @Column(name = "STATUS")
    protected Integer status;

    /** Engine id. */
    @Column(name = "ENGINE_ID")
    protected Long    engineId;

    /**
     * Transient, so the handler is not serialized with the entity; null means no interception.
     */
    private transient FieldHandler $JAVASSIST_READ_WRITE_HANDLER;

    /** Default constructor. */
    public GenericEngine() {
        // New instances default to QUEUED with engine id 0.
        $javassist_write_status(EngineStatus.QUEUED.getValue());
        $javassist_write_engineId(0L);
    }

    // -> getter/setter

    public EngineStatus getStatus() {
        return EngineStatus.getEngineStatus($javassist_read_status());
    }

    public void setStatus(EngineStatus newStatus) {
        // A null newStatus throws NullPointerException here.
        $javassist_write_status(newStatus.getValue());
    }

    public Long getEngineId() {
        return $javassist_read_engineId();
    }

    public void setEngineId(Long engineId) {
        $javassist_write_engineId(engineId);
    }

    // -> methods of FieldHandled interface

    @Override
    public FieldHandler getFieldHandler() {
        return this.$JAVASSIST_READ_WRITE_HANDLER;
    }

    @Override
    public void setFieldHandler(FieldHandler handler) {
        this.$JAVASSIST_READ_WRITE_HANDLER = handler;
    }

    // -> getter/setter of fields (for javassist interception)

    public Integer $javassist_read_status() {
        Integer _status = this.status;
        if (this.getFieldHandler() == null) return _status;
        return (Integer) this.getFieldHandler().readObject(this, "status", _status);
    }

    public void $javassist_write_status(Integer value) {
        if (this.getFieldHandler() == null) {
            this.status = value;
            return;
        }
        // The handler receives both the old and new values, and its return value, not the
        // argument, becomes the stored status.
        this.status = (Integer) this.getFieldHandler().writeObject(this, "status", this.status, value);
    }

    public Long $javassist_read_engineId() {
        Long _engineId = this.engineId;
        if (this.getFieldHandler() == null) return _engineId;
        return (Long) this.getFieldHandler().readObject(this, "engineId", _engineId);
    }

    public void $javassist_write_engineId(Long value) {
        if (this.getFieldHandler() == null) {
            this.engineId = value;
            return;
        }
        this.engineId = (Long) this.getFieldHandler().writeObject(this, "engineId", this.engineId, value);
    }
}
