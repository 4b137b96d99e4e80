package net.melrobex.util;

// Mutable holder for a single value
public final class ValueHolder<T>
{

    public ValueHolder()
    {
    }

    public ValueHolder(T newValue)
    {
        value = newValue;
    }

    /**
     * Public and mutable; it holds null after the no-argument constructor.
     */
    public T value;
}
