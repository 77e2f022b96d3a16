/*
 * Bundles many small deferred actions into one zero-argument function object, where taskId picks a
 * branch of invoke. Both constructor values are untyped, and each branch casts them to the types
 * it needs, so a mismatched pair fails with ClassCastException only when the task is invoked. Some
 * branches run a side effect and return Unit. The others return a file, a JSON row, a marked
 * value, an error transformer, a condition result, a serializer or descriptor, parsed options, or
 * a name-to-index map.
 */
package alsara

import android.content.Context
import android.database.Cursor
import android.view.View
import app.delegate.DelegateHolder
import delegation.Evaluator
import descriptorapi.Descriptor
import descriptorapi.DescriptorKinds
import descriptors.EnumDescriptor
import descriptors.GeneratedDescriptor
import descriptors.WrappingSerializer
import divmodel.BooleanConditionHolder
import elements.ElementList
import elements.MarkedElement
import entries.Entry
import entries.EntryHandler
import errors.ErrorTransformer
import json.AlternativeNames
import json.JsonCodec
import jsonnames.NameMapping
import parsing.ParsingState
import payloads.CallbackPayload
import providers.InstanceProvider
import reflection.ClassReference
import resolution.ExpressionResolver
import serializerfactories.SerializerFactoryHolder
import serializers.EnumValuesSerializer
import serializers.ValueSerializer
import storage.CursorState
import storage.JsonStorage
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * taskId is fixed at construction. Values 0 to 10 have their own branches, and every other value,
 * negatives included, takes the name-map branch.
 */
class DivLazyTask(type:Int, val lambda:Any?, val parameter:Any?) : () -> Any? {
    val taskId:Int = type
    /**
     * The Boolean is ignored; this form always builds task 7, which passes the entry to the
     * handler.
     */
    constructor( receiver:EntryHandler, parameter:Entry ,z:Boolean):this(7,receiver,parameter)

    override fun invoke(): Any? {
        when (taskId) {
            0 ->{
                // The payload may be null; after the call the branch falls through to return Unit.
                var lambdaType:(CallbackPayload?) -> Unit=(lambda as CallbackHolder).callback as (CallbackPayload?) -> Unit
                lambdaType.invoke(parameter as CallbackPayload?)
            }
            1 ->{
                var context:Context = lambda as Context
                var assetPath:String? = parameter as String?
                return File(context.getFilesDir(), java.lang.String.format("divkit_optimized_viewpool_profile_%s.json", *arrayOf<Any?>(assetPath)))
            }
            2 ->{
                var cursorState:CursorState = lambda as CursorState
                // Checked before the cursor is touched, so an invalidated state never reaches the
                // column read.
                if (cursorState.invalidated) {
                    throw IllegalStateException("Data no longer valid!")
                }
                var cursor:Cursor = cursorState.cursor
                // Decodes the raw_json_data blob of the cursor's current row as UTF-8. Malformed
                // text makes the JSONObject constructor throw JSONException.
                var readString:String = String(cursor.getBlob(JsonStorage.columnIndexOf(parameter as JsonStorage, cursor, "raw_json_data")), StandardCharsets.UTF_8)
                var ret:JSONObject = JSONObject(readString)
                return ret
            }
            3 ->{
                // Advances the shared index past entries that aren't MarkedElement. The index is
                // left on the match, not past it, so a repeated call returns the same element until
                // it is moved. Past the end this returns null.
                while((lambda as Ref.IntRef).element < (parameter as ElementList).elements().size &&!(parameter.elements().get(lambda.element) is MarkedElement)){
                    lambda.element++
                }
                // Past the end, getOrNull and the safe cast both yield null, so the branch returns
                // null instead of throwing.
                var ret:MarkedElement? = parameter.elements().getOrNull(lambda.element) as? MarkedElement
                return ret?.value
            }
            4 ->{
                var parameter = parameter as DelegateHolder
                var externalErrorTransformer = lambda as InstanceProvider<*>?
                var ret:ErrorTransformer
                // With no provider the result is a transformer built with 2. Otherwise the
                // provider's instance is fetched and cast, which throws ClassCastException for
                // another type, and a transformer built with 15 is returned.
                if (externalErrorTransformer == null) {
                    val delegate = parameter.delegate
                    ret = ErrorTransformer(2)
                } else {
                    val transformers = arrayOfNulls<ErrorTransformer>(2)
                    transformers[0] = externalErrorTransformer.get() as ErrorTransformer
                    val delegate = parameter.delegate
                    transformers[1] = ErrorTransformer(2)
                    ret = ErrorTransformer(15)
                }
                return ret
            }
            5 ->{
                var listener:View.OnClickListener = lambda as View.OnClickListener
                listener.onClick(parameter as View?)
            }
            6 ->{
                var jsonPropertyParser:BooleanConditionHolder = lambda as BooleanConditionHolder
                // A non-Boolean evaluation result throws ClassCastException here rather than being
                // coerced.
                return jsonPropertyParser.condition.evaluate(parameter as ExpressionResolver) as Boolean?
            }
            7 ->{
                var argument:Entry = parameter as Entry
                var doLambda:EntryHandler = lambda as EntryHandler
                doLambda.handle(argument)
            }
            8 ->{
                var lambdaType:(ClassReference) -> ValueSerializer<out Any> =(lambda as SerializerFactoryHolder).factory as (ClassReference) -> ValueSerializer<out Any>
                return WrappingSerializer(lambdaType.invoke(parameter as ClassReference))
            }
            9 ->{
                // A cached descriptor is returned as is. Otherwise a new one named by parameter
                // gets one element per constant in declaration order, each added with false, so
                // RED, GREEN gives elements RED and GREEN. It is not stored back here, so later
                // calls build it again.
                var d0:GeneratedDescriptor? = (lambda as EnumValuesSerializer).cachedDescriptor as EnumDescriptor?
                if (d0 == null) {
                    val values = (lambda as EnumValuesSerializer).values as Array<Enum<*>>
                    d0 = EnumDescriptor(parameter as String, values.size)
                    for (value in values) {
                        d0.addElement(value.name, false)
                    }
                }
                return d0
            }
            10 ->{
                val state = parameter as ParsingState
                val token = state.token
                val options=(lambda as Evaluator).evaluate(token)
                // state.token is read again after evaluation, so the move goes to whatever token
                // is current once the evaluator has run.
                state.moveTo(state.token.position)
                return options
            }
            else ->{
                val jsonPath = LinkedHashMap<String, Int>()
                val argument=parameter as JsonCodec
                val lenient = argument.configuration.ignoreEnumCase
                // Names fold to lowercase only when enum case is ignored and the descriptor is an
                // enum; other descriptors keep exact names.
                val isCaseInsensitive = lenient && (lambda as Descriptor).kind() == DescriptorKinds.ENUM
                NameMapping.validate(lambda as Descriptor, argument)
                val size = (lambda as Descriptor).elementCount()
                var i = 0
                while (i < size) {
                    var originalName: String? = null
                    val annotations = (lambda as Descriptor).elementAnnotations(i) as Iterable<Annotation>
                    val serialNameAnnotations = ArrayList<AlternativeNames>()
                    for (item in annotations) {
                        if (item is AlternativeNames) {
                            serialNameAnnotations.add(item)
                        }
                    }
                    // Two or more AlternativeNames annotations on one element add no alternatives,
                    // the same as none.
                    val serialNameAnnotation = if (serialNameAnnotations.size == 1) serialNameAnnotations.get(0) else null
                    if (serialNameAnnotation != null) {
                        val alternatives = serialNameAnnotation.names
                        if (alternatives != null) {
                            for (alternative in alternatives) {
                                val alternativeName = if (isCaseInsensitive) alternative.lowercase(Locale.ROOT) else alternative
                                NameMapping.putName(jsonPath, lambda as Descriptor, alternativeName, i)
                            }
                        }
                    }
                    // The declared name is only added again in its lowercase form
                    if (isCaseInsensitive) {
                        originalName = (lambda as Descriptor).elementName(i).lowercase(Locale.ROOT)
                    }
                    if (originalName != null) {
                        NameMapping.putName(jsonPath, lambda as Descriptor, originalName, i)
                    }
                    i++
                }
                // Example: element 0 is declared Red with alternative r. Case-insensitive gives r
                // and red mapped to 0; otherwise only r maps to 0.
                return if (jsonPath.isEmpty()) emptyMap<String, Int>() else jsonPath
            }
        }
        // Reached only by branches 0, 5 and 7; every other branch returns its own value.
        return Unit
    }
}
