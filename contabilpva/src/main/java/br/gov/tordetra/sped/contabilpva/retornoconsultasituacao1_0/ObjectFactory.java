package br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0 package.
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

    /**
     * The namespace differs from the Requerimento one only in its last path segment. Both packages
     * use the local name docSPEDContabil, so the JAXBContext tells their roots apart by namespace
     * alone.
     */
    private final static QName _DocSPEDContabil_QNAME = new QName(
	    "http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", //$NON-NLS-1$
	    "docSPEDContabil"); //$NON-NLS-1$

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * br.gov.tordetra.sped.contabilpva.retornoconsultasituacao1_0
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link DocumentoSPEDContabilType }
     * 
     */
    public DocumentoSPEDContabilType createDocumentoSPEDContabilType() {
	// Returns an empty instance with consSituacaoResult null. The caller must set it before
	// marshalling to satisfy the schema.
	return new DocumentoSPEDContabilType();
    }

    /**
     * Create an instance of {@link ConsultaSituacaoResultadoType }
     * 
     */
    public ConsultaSituacaoResultadoType createConsultaSituacaoResultadoType() {
	return new ConsultaSituacaoResultadoType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType }{@code >}}
     * 
     * @param value Java instance representing xml element's value.
     * @return the new instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType }{@code >}}
     */
    @XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao", name = "docSPEDContabil")
    public JAXBElement<DocumentoSPEDContabilType> createDocSPEDContabil(DocumentoSPEDContabilType value) {
	// The root element is registered here because DocumentoSPEDContabilType has no
	// @XmlRootElement. Unmarshalling therefore yields a JAXBElement, and getValue gives the
	// document.
	return new JAXBElement<DocumentoSPEDContabilType>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType.class, null, value);
    }

}
