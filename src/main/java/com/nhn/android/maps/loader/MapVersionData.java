/*
 * Holds the map version settings read from the version XML: hosts, latest version, tile path
 * prefixes and layer entries. It also holds the URL lists that prepare() derives from them.
 * prepare() runs validate() first, which rejects an empty host list or an empty lastVersion and
 * pads the hosts to four. It then fills the five named layer URL lists from pathLegacy256, sets
 * fixed rts URLs, and builds host URLs from path256 and path512. The URL fields stay null until
 * prepare() succeeds.
 */
package com.nhn.android.maps.loader;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class MapVersionData
{
    /**
     * Sized for four because validate() pads the list to at least four entries by repeating the
     * first host.
     */
    public final ArrayList<String> hosts = new ArrayList<String>(4);

    public final ArrayList<LayerData> layers = new ArrayList<LayerData>(10);
    
    public String lastVersion;
    public String path256;
    public String path512;
    public String pathLegacy256;
    public String pathLegacy512;
    
    public ArrayList<String> baseUrls;
    public ArrayList<String> rtsHostUrls;
    public ArrayList<String> rtsUrls;
    
    public ArrayList<String> olStHbUrls;
    public ArrayList<String> blStBgUrls;
    public ArrayList<String> blVcHbUrls;
    public ArrayList<String> olBcHbUrls;
    public ArrayList<String> olPnRdUrls;
    
    private ArrayList<String> buildLayerUrls(LayerData layer, String pathSuffix)
    {
        ArrayList<String> urls = new ArrayList<String>(hosts.size());
        
        for (int i = 0; i < hosts.size(); i++)
        {
            urls.add("http://" + hosts.get(i) + pathSuffix + layer.legacyPath + "/");
        }
        
        return urls;
    }

    private ArrayList<String> buildHostUrls(String pathSuffix)
    {
        ArrayList<String> urls = new ArrayList<String>(hosts.size());
        
        for (int i = 0; i < hosts.size(); i++)
        {
            urls.add("http://" + hosts.get(i) + pathSuffix + "/" + lastVersion);
        }
        
        return urls;
    }
    
    /**
     * Always returns the same four fixed entries; hosts is used only for the initial capacity.
     */
    private ArrayList<String> defaultRtsUrls()
    {
        ArrayList<String> urls = new ArrayList<String>(hosts.size());
        
        urls.add("http://rts1.maps.example/rts/wmts/");
        urls.add("http://rts2.maps.example/rts/wmts/");
        urls.add("http://rts3.maps.example/rts/wmts/");
        urls.add("http://rts4.maps.example/rts/wmts/");
        
        return urls;
    }
    
    private boolean validate()
    {
        // Fails only when there is no host or lastVersion is null or empty; the URL builders need
        // both.
        if (hosts.size() < 1 ||
            ((!TextUtils.isEmpty(lastVersion))) == false)
        {
            Log.e("NMapVersionData", "hosts=" + hosts + "lastVersion=" + lastVersion);
            return false;
        }
        
        // Missing paths are only logged here and validation still passes, so the URL builders
        // concatenate whatever values these fields hold.
        if (TextUtils.isEmpty(path256) || TextUtils.isEmpty(path512) ||
                TextUtils.isEmpty(pathLegacy256))
        {
            Log.e("NMapVersionData", "path256=" + path256 + ", path512=" + 
                    path512 + "pathLegacy256=" + pathLegacy256 + ", pathLegacy512=" + pathLegacy512);
        }
        
        // Pads by repeating the first host, so hosts [a, b] become [a, b, a, a].
        if (hosts.size() < 4)
        {
            while (hosts.size() < 4)
            {
                hosts.add(hosts.get(0));
            }
        }
        
        return true;
    }
    
    public boolean prepare()
    {
        // Validation must come first because it pads hosts, and every list built below has one
        // entry per host.
        if (validate() == false)
        {
            return false;
        }
        
        for (int i = 0; i < layers.size(); i++)
        {
            LayerData layer = layers.get(i);

            // Layers with a null name are skipped, and names outside these five leave the fields
            // untouched. If a name repeats, the last matching layer's URLs win.
            if (layer.layerName != null)
            {
                if (layer.layerName.equals("bl_vc_hb")) {
                    blVcHbUrls = buildLayerUrls(layer, this.pathLegacy256);
                } else if (layer.layerName.equals("ol_st_hb")) {
                    olStHbUrls = buildLayerUrls(layer, this.pathLegacy256);
                } else if (layer.layerName.equals("bl_st_bg")) {
                    blStBgUrls = buildLayerUrls(layer, this.pathLegacy256);
                } else if (layer.layerName.equals("ol_bc_hb")) {
                    olBcHbUrls = buildLayerUrls(layer, this.pathLegacy256);
                } else if (layer.layerName.equals("ol_pn_rd")) {
                    olPnRdUrls = buildLayerUrls(layer, this.pathLegacy256);
                }
            }
        }
        
        rtsUrls = defaultRtsUrls();
        this.rtsHostUrls = buildHostUrls(path256);
        // baseUrls and rtsHostUrls differ only in the path prefix: path512 versus path256.
        this.baseUrls = buildHostUrls(path512);
        
        return true;
    }

    public static class LayerData
    {
        public String layerName;
        public String layerDesc;
        public String baseLayer;
        public String layerFormat;
        public String legacyPath;
    }
}
