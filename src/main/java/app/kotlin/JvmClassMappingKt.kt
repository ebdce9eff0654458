package app.kotlin

import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

// maps primitive classes to their boxed wrapper classes
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as ClassReference).jClass
                .let { if (!it.isPrimitive) it as Class<T> else
                    when (it.name) {
                        "double" -> java.lang.Double::class.java
                        "int" -> java.lang.Integer::class.java
                        "byte" -> java.lang.Byte::class.java
                        "char" -> java.lang.Character::class.java
                        "long" -> java.lang.Long::class.java
                        "void" -> java.lang.Void::class.java
                        "boolean" -> java.lang.Boolean::class.java
                        "float" -> java.lang.Float::class.java
                        "short" -> java.lang.Short::class.java
                        else -> it
                    } as Class<T>
                }
