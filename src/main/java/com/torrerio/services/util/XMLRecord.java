/*
 * Streams XML markup to the Writer given to setWriter, building each piece in a buffer and writing
 * it in one call. I/O errors are rethrown as the unchecked XMLSerializeException. A start tag
 * stays open after openStartElement so attribute calls can extend it; the next content, element or
 * end call closes it with ">", or with "/>" when nothing came between. So openStartElement("a"),
 * attribute("id","1"), characters("x"), endElement("a") writes <a id="1">x</a>. Callers must nest
 * and end elements themselves.
 */
package com.torrerio.services.util;

import java.io.IOException;
import java.io.Writer;

public class XMLRecord {
    private Writer writer;

    /**
     * True while a start tag lacks its ">"; only openStartElement sets it.
     */
    private boolean pendingTagClose = false;

    /**
     * Writes an attribute
     */
    public void attribute(String namespace, String namespacePrefix, String value) {
        // Writes ' first:second="value"'. Neither attribute method checks pendingTagClose, so both
        // must follow openStartElement before any content, or the text lands in the element body.
        try {
            StringBuffer sb = new StringBuffer();

            sb.append(' ');
            sb.append(namespace);
            sb.append(':');
            sb.append(namespacePrefix);
            sb.append('=');
            sb.append('"');
            writeValue(value, sb);
            sb.append('"');
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Writes an attribute with no namespace
     */
    public void attribute(String name, String value) {
        // The value is escaped by writeValue; the name is written raw.
        try {
            StringBuffer sb = new StringBuffer();

            sb.append(' ');
            sb.append(name);
            sb.append('=');
            sb.append('"');
            writeValue(value, sb);
            sb.append('"');
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Writes a CDATA block
     */
    public void cdata(String text) {
        try {
            StringBuffer sb = new StringBuffer();

            if (this.pendingTagClose) {
                this.pendingTagClose = false;
                sb.append('>');
            }

            // The text is written as is, with no escaping.
            sb.append("<![CDATA[").append(text).append("]]>");
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     *
     * Writes a text value
     */
    public void characters(String text) {
        try {
            StringBuffer sb = new StringBuffer();

            if (this.pendingTagClose) {
                this.pendingTagClose = false;
                sb.append('>');
            }

            this.writeValue(text, sb);
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Writes an empty element
     */
    public void element(String tag) {
        try {
            StringBuffer sb = new StringBuffer();

            if (this.pendingTagClose) {
                sb.append('>');
                this.pendingTagClose = false;
            }

            // Writes a complete self-closed tag such as <br/>; no attributes can follow it.
            sb.append('<').append(tag).append('/').append('>');
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Closes an open element
     */
    public void endElement(String element) {
        try {
            StringBuffer sb = new StringBuffer();

            // Still pending means no content came, so the element closes as an empty tag and the
            // element argument is not used.
            if (this.pendingTagClose) {
                sb.append('/');
                sb.append('>');
                this.pendingTagClose = false;
            } else {
                sb.append('<');
                sb.append('/');
                sb.append(element);
                sb.append('>');
            }

            this.pendingTagClose = false;
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Writes the opening tag of an xml element
     */
    public void openStartElement(String element, Object namespace) {
        try {
            StringBuffer sb = new StringBuffer();

            // An open parent tag is closed first; the new tag then becomes the pending one.
            if (this.pendingTagClose) {
                sb.append('>');
            }

            this.pendingTagClose = true;
            sb.append('<').append(element);
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Sets the Writer where the output will be written to.
     *
     * @param outputWriter
     */
    public void setWriter(java.io.Writer outputWriter) {
        // Must be set before any write method is called.
        this.writer = outputWriter;
    }

    /**
     * Starts an XML document
     *
     * @param encoding
     * @param version
     */
    public void startDocument(String encoding, String version) {
        try {
            StringBuffer sb = new StringBuffer();

            // ("UTF-8", "1.0") writes <?xml version="1.0" encoding="UTF-8"?>; a null encoding
            // drops that attribute.
            sb.append("<?xml version=\"").append(version).append('"');

            if (encoding != null) {
                sb.append(" encoding=\"").append(encoding).append('"');
            }

            sb.append("?>");
            this.writer.write(sb.toString());
        } catch (IOException ioException) {
            throw new XMLSerializeException(ioException);
        }
    }

    /**
     * Writes some text out to a StringBuffer, escaping '&', '<' and '"'.
     *
     * @param value
     * @param buffer
     */
    protected void writeValue(String value, StringBuffer buffer) {
        // For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;, while '>' and apostrophes pass
        // through. Values without any of the three characters are appended whole, skipping the
        // per-character pass.
        if ((value.indexOf('&') > -1) || (value.indexOf('<') > -1) || (value.indexOf('"') > -1)) {
            for (char c : value.toCharArray()) {
                switch (c) {
                case '&':
                    buffer.append("&amp;");
                    break;

                case '<':
                    buffer.append("&lt;");
                    break;

                case '"':
                    buffer.append("&quot;");
                    break;

                default:
                    buffer.append(c);
                }
            }
        } else
            buffer.append(value);
    }
}
