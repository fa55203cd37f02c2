package br.gov.tordetra.sped.contabilpva.requerimento3_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * br.gov.tordetra.sped.contabilpva.requerimento3_0 package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _DocSPEDContabil_QNAME = new QName(
	    "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", //$NON-NLS-1$
	    "docSPEDContabil"); //$NON-NLS-1$

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * br.gov.tordetra.sped.contabilpva.requerimento3_0
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DocumentoSPEDContabilType3_0 }
     * 
     */
    public DocumentoSPEDContabilType3_0 createDocumentoSPEDContabilType() {
	// Returns a new, empty instance with every field null. Required elements and attributes have
	// to be set by the caller before marshalling.
	return new DocumentoSPEDContabilType3_0();
    }

    /**
     * Create an instance of {@link RequerimentoType3_0 }
     * 
     */
    public RequerimentoType3_0 createRequerimentoType() {
	return new RequerimentoType3_0();
    }

    /**
     * Create an instance of {@link IdArqType3_0 }
     * 
     */
    public IdArqType3_0 createIdArqType() {
	return new IdArqType3_0();
    }

    /**
     * Create an instance of {@link IdEscrituracaoType3_0 }
     * 
     */
    public IdEscrituracaoType3_0 createIdEscrituracaoType() {
	// The factory builds the 3_0 subclass, so this is the type JAXB creates for idEsc when it
	// reads the element.
	return new IdEscrituracaoType3_0();
    }

    /**
     * Create an instance of {@link DadosRequerimentoType3_0 }
     * 
     */
    public DadosRequerimentoType3_0 createDadosRequerimentoType() {
	return new DadosRequerimentoType3_0();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType3_0 }{@code >}}
     * 
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType3_0 }{@code >}}
     */
    @XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", name = "docSPEDContabil")
    public JAXBElement<DocumentoSPEDContabilType3_0> createDocSPEDContabil(DocumentoSPEDContabilType3_0 value) {
	// The root element is declared here and not by @XmlRootElement. To marshal a
	// DocumentoSPEDContabilType3_0 as a document, wrap it with this method. The null scope makes
	// the element global.
	return new JAXBElement<DocumentoSPEDContabilType3_0>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType3_0.class, null, value);
    }

}
