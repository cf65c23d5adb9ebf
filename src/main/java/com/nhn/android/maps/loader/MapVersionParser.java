/*
 * Parses the map version XML with SAX into a RouteResult. Each element local name is looked up in
 * a map of VersionTag binders, and each binder writes attributes or text into the result. Error
 * elements fill result.error. A layer element appends a LayerData to result.route.layers, and the
 * layer___ elements then fill the last one. The version, host and path elements set fields on
 * result.route. startDocument gives each parse a fresh RouteResult and PathStack, so a parser
 * instance can be reused across documents.
 */
package com.nhn.android.maps.loader;

import android.text.TextUtils;

import com.nhn.android.maps.loader.MapVersionData.LayerData;
import com.nhn.android.maps.model.ApiError;
import com.nhn.android.maps.model.RouteResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MapVersionParser extends XmlElementHandler<RouteResult>
{
    /**
     * There is one constant per recognised element name. Its bindAttributes runs at the element
     * start and its bindText receives the element's text.
     */
    private static enum VersionTag implements ElementBinder<RouteResult>
    {
        /**
         * error and layer are built with proceed false, and every other tag uses true.
         * bindAttributes hands that flag back to XmlElementHandler.
         */
        error(false) {
            @Override
            public boolean bindAttributes(final RouteResult result, final Attributes attrs)
            {
                // This replaces any ApiError that a code or message element created earlier,
                // dropping the values set there.
                result.error =  new ApiError();
                return proceed;
            }
        },
        /**
         * Creates the ApiError lazily, so a code element is recorded even when no error element
         * came before it.
         */
        code {
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result.error == null)
                {
                    result.error = new ApiError();
                }
                result.error.code = DomReader.toInt(text);
            }
        },
        message {

            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result.error == null)
                {
                    result.error = new ApiError();
                }

                result.error.message = text;
            }
        },
        /**
         * Writes the same field as message, so whichever of the two appears later in the document
         * wins.
         */
        displayMsg {
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result.error == null)
                {
                    result.error = new ApiError();
                }

                result.error.message = text;
            }

        },
        /**
         * Same effect as code: both set result.error.code, and the later element wins.
         */
        error_code {
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result.error == null)
                {
                    result.error = new ApiError();
                }
                result.error.code = DomReader.toInt(text);
                
            }

        },
        /**
         * Each layer element appends a new LayerData. The layer___ elements that follow write into
         * this newest entry, so they must come after their layer element in document order.
         */
        layer(false) {
            @Override
            public boolean bindAttributes(final RouteResult result, final Attributes attrs)
            {
                if (result != null)
                {
                    LayerData layer = new LayerData();
                    result.route.layers.add(layer);
                }
                
                return proceed;
            }
          
        },
        /**
         * If no layer element has been seen yet, getLastLayer returns null and the text is
         * dropped.
         */
        layer___name {

            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null)
                {
                    Object obj = getLastLayer(result);

                    if (obj != null && obj instanceof LayerData)
                    {
                        LayerData layer = (LayerData) obj;
                        layer.layerName = text;
                    }
                }
            }
        },
        /**
         * Same pattern as layer___name: writes into the newest layer, or drops the text when there
         * is none.
         */
        layer___desc {

            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null)
                {
                    Object obj = getLastLayer(result);

                    if (obj != null && obj instanceof LayerData)
                    {
                        LayerData layer = (LayerData) obj;
                        layer.layerDesc = text;
                    }
                }
                
            }
        },
        /**
         * Sets the base layer name on the newest layer entry; ignored when no layer exists yet.
         */
        layer___baseLayer {

            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null)
                {
                    Object obj = getLastLayer(result);

                    if (obj != null && obj instanceof LayerData)
                    {
                        LayerData layer = (LayerData) obj;
                        layer.baseLayer = text;
                    }
                }
                
            }
        },
        /**
         * Sets the format text on the newest layer entry; ignored when no layer exists yet.
         */
        layer___format {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null)
                {
                    Object obj = getLastLayer(result);
        
                    if (obj != null && obj instanceof LayerData)
                    {
                        LayerData layer = (LayerData) obj;
                        layer.layerFormat = text;
                    }
                }
            }
        },
        /**
         * The value set here is appended by MapVersionData.buildLayerUrls after the legacy 256
         * path prefix.
         */
        layer___legacy_path {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null)
                {
                    Object obj = getLastLayer(result);
        
                    if (obj != null && obj instanceof LayerData)
                    {
                        LayerData layer = (LayerData) obj;
                        layer.legacyPath = text;
                    }
                }
            }
        },
        /**
         * Empty text is ignored, keeping any earlier value. A later non-empty last_version
         * overwrites it.
         */
        last_version {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null && !TextUtils.isEmpty(text))
                {
                    result.route.lastVersion = text;
                }
            }
        },
        /**
         * Every non-empty host is appended in document order, and duplicates are kept. The first
         * host is the one MapVersionData.validate repeats when padding.
         */
        host {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null && !TextUtils.isEmpty(text))
                {
                    result.route.hosts.add(text);
                }
            }
        },
        /**
         * Same rule as the other path tags: empty text leaves the earlier value in place.
         */
        path_256 {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null && !TextUtils.isEmpty(text))
                {
                    result.route.path256=text;
                }
            }
        },
        path_512 {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null && !TextUtils.isEmpty(text))
                {
                    result.route.path512 = text;
                }
            }
        },
        path_legacy_256 {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null && !TextUtils.isEmpty(text))
                {
                    result.route.pathLegacy256 = text;
                }
            }
        },
        path_legacy_512 {
        
            @Override
            public void bindText(RouteResult result, String text)
            {
                if (result != null && !TextUtils.isEmpty(text))
                {
                    result.route.pathLegacy512 = text;
                }
            }
        };
        
        /**
         * The value bindAttributes returns by default: false only for error and layer.
         */
        protected final boolean proceed;
        
        private VersionTag(boolean proceed)
        {
            this.proceed = proceed;
        }
        
        /**
         * Constants declared without an argument get proceed true.
         */
        private VersionTag()
        {
            this(true);
        }

        /**
         * Keys are the constant names exactly as written, triple underscores included. The map is
         * filled once, when the class is initialised.
         */
        private static final Map<String, VersionTag> tagMap = new HashMap<String, VersionTag>();

        static
        {
            for (VersionTag v : VersionTag.values())
            {
                tagMap.put(v.toString(), v);
            }
        }

        @Override
        public boolean bindAttributes(RouteResult result, Attributes attrs)
        {
            return proceed;
        }

        @Override
        public void bindText(RouteResult result, String text)
        {
            /* no-op */
        }
        
        /**
         * Returns null for a null result or an empty layer list; otherwise the most recently
         * appended LayerData.
         */
        public static Object getLastLayer(RouteResult result)
        {
            if (result == null)
            {
                return null;
            }
            
            
            ArrayList<LayerData> layers = result.route.layers;
            
            if (layers.size() == 0)
            {
                return null;
            }
            
            return layers.get(layers.size()-1);
        }
    }

    @Override
    public void startDocument() throws SAXException
    {
        // The superclass setup runs first, then the target and listener are replaced so no state
        // carries over from an earlier document.
        super.startDocument();

        target = new RouteResult();
        listener = new PathStack();
    }

    @Override
    public ElementBinder<RouteResult> getBinder(String localName)
    {
        // Returns null for any local name without a matching constant.
        return VersionTag.tagMap.get(localName);
    }
}
