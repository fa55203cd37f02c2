package br.gov.tordetra.sped.contabilpva.autenticacao1_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the br.gov.tordetra.sped.contabilpva.autenticacao1_0 package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This QName must match the namespace in package-info and the root element name. A mismatch
     * means documents would not bind to this type.
     */
    private final static QName _DocSPEDContabil_QNAME = new QName("http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", "docSPEDContabil");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.gov.tordetra.sped.contabilpva.autenticacao1_0
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DocumentoSPEDContabilType }
     * 
     */
    public DocumentoSPEDContabilType createDocumentoSPEDContabilType() {
        return new DocumentoSPEDContabilType();
    }

    /**
     * Create an instance of {@link AutenticacaoType }
     * 
     */
    public AutenticacaoType createAutenticacaoType() {
        return new AutenticacaoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Autenticacao", name = "docSPEDContabil")
    public JAXBElement<DocumentoSPEDContabilType> createDocSPEDContabil(DocumentoSPEDContabilType value) {
        // A null scope makes this a global element declaration. Use this wrapper when marshalling
        // a bare DocumentoSPEDContabilType under the docSPEDContabil name.
        return new JAXBElement<DocumentoSPEDContabilType>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType.class, null, value);
    }

}
