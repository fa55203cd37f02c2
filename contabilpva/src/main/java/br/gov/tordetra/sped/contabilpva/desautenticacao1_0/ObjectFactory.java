package br.gov.tordetra.sped.contabilpva.desautenticacao1_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the br.gov.tordetra.sped.contabilpva.desautenticacao1_0 package. 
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
     * Same local name as in the autenticacao package, but a different namespace. The namespace
     * alone decides which package a document binds to.
     */
    private final static QName _DocSPEDContabil_QNAME = new QName("http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao", "docSPEDContabil");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: br.gov.tordetra.sped.contabilpva.desautenticacao1_0
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DesautenticacaoType }
     * 
     */
    public DesautenticacaoType createDesautenticacaoType() {
        return new DesautenticacaoType();
    }

    /**
     * Create an instance of {@link AssinaturasEscrituracaoType }
     * 
     */
    public AssinaturasEscrituracaoType createAssinaturasEscrituracaoType() {
        return new AssinaturasEscrituracaoType();
    }

    /**
     * Create an instance of {@link DocumentoSPEDContabilType }
     * 
     */
    public DocumentoSPEDContabilType createDocumentoSPEDContabilType() {
        return new DocumentoSPEDContabilType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Desautenticacao", name = "docSPEDContabil")
    public JAXBElement<DocumentoSPEDContabilType> createDocSPEDContabil(DocumentoSPEDContabilType value) {
        // This wraps the type as the docSPEDContabil global element, since
        // DocumentoSPEDContabilType here has no XmlRootElement annotation.
        return new JAXBElement<DocumentoSPEDContabilType>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType.class, null, value);
    }

}
