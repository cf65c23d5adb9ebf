/*
 * Builds a TileSet from a DOM document. Each URL category under the root's newTileURL element
 * becomes one comma-joined string, and if that element is missing, the root is parsed as an API
 * error instead.
 */
package com.nhn.android.maps.loader;

import com.nhn.android.maps.model.TileSet;
import com.nhn.android.maps.projection.TileType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TileUrlParser extends XmlParser {

	private StringBuilder buffer = null;
	private TileSet result = null;
	/**
	 * Reuses the shared buffer, so parse must have created it first; a missing host yields an
	 * empty string, and <url>a</url><url>b</url> yields "a,b".
	 */
	private String parseUrlList(Element host) {
		buffer.setLength(0);
		
		if(host != null) {
			NodeList tiles = host.getElementsByTagName("url");
			Element tile;
			String url;
			for(int i=0; i< tiles.getLength() ; i++) {				
				tile = (Element)tiles.item(i);
				url = getText(tile);
				if(url != null) {
					if(i > 0) buffer.append(",");
					buffer.append(url);
				}
			}
		}
		
		return buffer.toString();
	}
	
	@Override
	public Object getResult() {
		return result;
	}
	@Override
	public void parse(Document doc) {
		buffer = new StringBuilder();
		result = new TileSet();
		Element root = doc.getDocumentElement();
		Element urlElem = getChild(root, "newTileURL");
		
		
		
		if(urlElem != null) {
			Element e = getChild(urlElem, "vectorURL");
			result.urls.vectorUrls = parseUrlList(e);
			e = getChild(urlElem, "overlayURL");
			result.urls.overlayUrls = parseUrlList(e);
			e = getChild(urlElem, "satelliteURL");
			result.urls.satelliteUrls = parseUrlList(e);
			e = getChild(urlElem, "trafficURL");
			result.urls.trafficUrls = parseUrlList(e);
			e = getChild(urlElem, "bicycleURL");
			result.urls.bicycleUrls = parseUrlList(e);
			e = getChild(urlElem, "panoramaURL");
			result.urls.panoramaUrls = parseUrlList(e);
			
			
			// The static flags decide which element feeds oneOrMergedUrls: onetileURL when
			// oneTileEnabled is set, otherwise mergedURL; with new URLs disabled, the field is
			// left unset.
			if(TileType.newTileUrlEnabled){
				e = getChild(urlElem, TileType.oneTileEnabled ? "onetileURL" : "mergedURL");
				result.urls.oneOrMergedUrls = parseUrlList(e);
			} 
			
		} else {
			result.error = DomReader.ParserFactory.parseApiError(root, this);
		}
	}
	

}
