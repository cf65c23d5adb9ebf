/*
 * SAX handler that fills a target object during parsing. For each element it looks up an
 * ElementBinder by name and lets it read the attributes at the start, where the binder also
 * decides whether text is collected. At the end of the element it hands the collected text to
 * bindText. An optional PathStack tracks nesting for fallback lookups.
 */
package com.nhn.android.maps.loader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XmlElementHandler<E> extends ResultHandler {
	public interface ElementBinder<E> {
		boolean bindAttributes(E target, Attributes attrs);

		void bindText(E target, String text);
	}

	PathStack listener;
	protected E target = null;

	private StringBuilder textBuffer = null;
	private boolean collecting = false;

	/**
	 * Subclasses must override this, because the base version throws a NullPointerException;
	 * returning null makes the element be ignored.
	 */
	public ElementBinder<E> getBinder(String path) {
		throw null;
	}
	
	@Override
	public Object getResult() {
		return target;
	}
	

	/**
	 * If the element name has no binder and a PathStack is set, path entries 1 to
	 * getSearchDepth()-1 are tried, which with the default depth of 2 means entry 1 only.
	 */
	private ElementBinder<E> findBinder(String path) {
		ElementBinder<E> binder = getBinder(path);
		if (binder == null && listener != null ) {
			final int depth = getSearchDepth();
			for (int i = 1; i < depth; i++) {
				binder = getBinder(listener.getPath(i));
				if (binder != null)
					return binder;
			}
		}
		return binder;
	}
	
	int getSearchDepth() {
		return 2;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (collecting) {
			textBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		ElementBinder<E> binder = findBinder(localName);
		if (binder != null) {
			try {
				binder.bindText(target, textBuffer.toString());
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}

		// Resetting here keeps one element's text out of the next; the pop below matches the push
		// in startElement.
		collecting = false;
		textBuffer.setLength(0);

		if (listener != null)
			listener.pop();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The buffer is created per document, so startDocument must run before any element event.
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (listener != null)
			listener.push(localName);

		ElementBinder<E> binder = findBinder(localName);
		if (binder == null) {
			collecting = false;
			return;
		}

		try {
			collecting = binder.bindAttributes(target, attributes);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
