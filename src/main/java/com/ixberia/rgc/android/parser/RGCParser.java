/*
 * Turns the service's XML answers into model objects. A synchronization answer is read with DOM:
 * each root child becomes a Content, and its first element child goes to screen. screen recurses
 * through firstScreen for menu item targets, button targets and screen actions, so nested screens
 * form a tree. A registration answer is read with a SAX handler that looks only for the
 * registerResp element. The class keeps no state between calls.
 */
package com.ixberia.rgc.android.parser;

import com.ixberia.rgc.android.model.ActionScreen;
import com.ixberia.rgc.android.model.BannerTextScreen;
import com.ixberia.rgc.android.model.Button;
import com.ixberia.rgc.android.model.CallAction;
import com.ixberia.rgc.android.model.Content;
import com.ixberia.rgc.android.model.HtmlText;
import com.ixberia.rgc.android.model.ImageItem;
import com.ixberia.rgc.android.model.MailAction;
import com.ixberia.rgc.android.model.MenuItem;
import com.ixberia.rgc.android.model.MenuScreen;
import com.ixberia.rgc.android.model.MenuStyle;
import com.ixberia.rgc.android.model.PDFScreen;
import com.ixberia.rgc.android.model.RegisterResp;
import com.ixberia.rgc.android.model.Screen;
import com.ixberia.rgc.android.model.ScreenAction;
import com.ixberia.rgc.android.model.SynchResp;
import com.ixberia.rgc.android.model.URLScreen;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the RGC web service's answers. A synchronization answer is
 * {@code <synchResp><content id=".." version="..">SCREEN</content>...</synchResp>}, where SCREEN is
 * one of {@code menu} (items with a target screen), {@code banner} (html text and button),
 * {@code actions} (call, mail and screenAction), {@code pdf} or {@code url}. A registration answer
 * is {@code <registerResp clientId=".."/>}.
 */
public class RGCParser {

    /**
     * Each root child becomes one Content whatever its tag. The LinkedHashMap keeps document
     * order; a repeated id replaces the earlier Content but keeps its first position.
     */
    public SynchResp parseSynchRespFromStream(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
        SynchResp sr = new SynchResp();
        for (Element e : children(root)) {
            Content c = new Content();
            c.setConnectorId(e.getAttribute("id"));
            // getAttribute gives an empty string for a missing version. A missing or non-numeric
            // version therefore makes parseInt throw NumberFormatException, and the whole parse
            // fails.
            c.setVersion(Integer.parseInt(e.getAttribute("version")));
            c.setScreen(firstScreen(e));
            sr.getContents().put(c.getConnectorId(), c);
        }
        return sr;
    }

    public RegisterResp parseRegisterRespFromStream(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        final RegisterResp rr = new RegisterResp();
        // A one-element array lets the anonymous handler set a flag that the method reads after
        // parse returns.
        final boolean[] found = {false};
        SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Matched by qualified name; if several registerResp elements appear, the last
                // one's clientId wins. A missing clientId makes getValue return null, and parseInt
                // then throws NumberFormatException.
                if ("registerResp".equals(qName)) {
                    rr.setClientId(Integer.parseInt(attributes.getValue("clientId")));
                    found[0] = true;
                }
            }
        });
        // Without this check, an answer lacking registerResp would return the default client id 0.
        if (!found[0]) {
            throw new SAXException("no registerResp in the answer");
        }
        return rr;
    }

    /**
     * Only the first element child counts and later ones are ignored. No child gives null, so for
     * example a menu item with no child opens nothing.
     */
    private Screen firstScreen(Element parent) throws SAXException {
        List<Element> children = children(parent);
        return children.isEmpty() ? null : screen(children.get(0));
    }

    /**
     * The tag picks the screen type. Every branch either sets screen or throws, so the title step
     * after the branches applies to every type.
     */
    private Screen screen(Element e) throws SAXException {
        Screen screen;
        String tag = e.getTagName();
        if ("menu".equals(tag)) {
            MenuScreen ms = new MenuScreen();
            // valueOf needs the exact constant name PLAIN or ICONS, and any other value throws
            // IllegalArgumentException. Without the attribute the menu keeps PLAIN.
            if (e.hasAttribute("style")) ms.setStyle(MenuStyle.valueOf(e.getAttribute("style")));
            ms.setImg(image(e));
            // Every element child becomes a MenuItem, whatever its tag.
            for (Element i : children(e)) {
                MenuItem mi = new MenuItem();
                mi.setLabel(attribute(i, "label"));
                mi.setImg(attribute(i, "img"));
                mi.setTarget(firstScreen(i));
                ms.getMenuItems().add(mi);
            }
            screen = ms;
        } else if ("banner".equals(tag)) {
            BannerTextScreen bts = new BannerTextScreen();
            bts.setImg(image(e));
            for (Element c : children(e)) {
                // Other child tags are skipped, and a second html or button replaces the first.
                if ("html".equals(c.getTagName())) {
                    HtmlText text = new HtmlText();
                    // getTextContent joins all text below the element and drops child element
                    // tags. Html must therefore be escaped or in CDATA to keep its markup.
                    text.setValue(c.getTextContent());
                    bts.setHtmlText(text);
                } else if ("button".equals(c.getTagName())) {
                    Button b = new Button();
                    b.setLabel(attribute(c, "label"));
                    b.setTarget(firstScreen(c));
                    bts.setButton(b);
                }
            }
            screen = bts;
        } else if ("actions".equals(tag)) {
            ActionScreen as = new ActionScreen();
            for (Element a : children(e)) {
                if ("call".equals(a.getTagName())) {
                    CallAction ca = new CallAction();
                    // The phone is parsed as a number, so leading zeros are lost: "0301234"
                    // becomes 301234. A non-numeric value throws NumberFormatException.
                    ca.setPhone(a.hasAttribute("phone") ? Long.valueOf(a.getAttribute("phone")) : null);
                    ca.setLabel(attribute(a, "label"));
                    as.addAction(ca);
                } else if ("mail".equals(a.getTagName())) {
                    MailAction ma = new MailAction();
                    ma.setTo(attribute(a, "to"));
                    ma.setLabel(attribute(a, "label"));
                    as.addAction(ma);
                } else {
                    ScreenAction sa = new ScreenAction();
                    sa.setTarget(firstScreen(a));
                    sa.setLabel(attribute(a, "label"));
                    as.addAction(sa);
                }
            }
            screen = as;
        } else if ("pdf".equals(tag) || "url".equals(tag)) {
            // pdf gives a PDFScreen and url a plain URLScreen; both read the url attribute.
            URLScreen us = "pdf".equals(tag) ? new PDFScreen() : new URLScreen();
            us.setUrl(attribute(e, "url"));
            screen = us;
        } else {
            // One unknown tag anywhere in the tree aborts the whole synchronization parse.
            throw new SAXException("unknown screen: " + tag);
        }
        screen.setTitle(attribute(e, "title"));
        return screen;
    }

    private static ImageItem image(Element e) {
        // No img attribute gives null. An empty img attribute still gives an ImageItem, with an
        // empty url.
        if (!e.hasAttribute("img")) return null;
        ImageItem img = new ImageItem();
        img.setUrl(e.getAttribute("img"));
        return img;
    }

    /**
     * DOM's getAttribute returns an empty string for absent attributes. This helper maps absence
     * to null so missing fields stay null in the model.
     */
    private static String attribute(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    /**
     * Walks direct children only, in document order. It skips text, whitespace and comment nodes,
     * so indentation in the XML never counts as a child.
     */
    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }
}
