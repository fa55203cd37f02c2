package br.gov.tordetra.sped.contabilpva.requerimento1_0;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * JAXB reads this registry to learn which classes to bind and how to build the root element.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The namespace must match the one in package-info, or the root element will not be recognised
	 * when unmarshalling.
	 */
	private final static QName _DocSPEDContabil_QNAME =
			new QName("http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", "docSPEDContabil");

	public ObjectFactory() {
		//Default constructor
	}

	/**
	 * Create a new DocumentoSPEDContabilType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link DocumentoSPEDContabilType1_0 }.
	 */
	public DocumentoSPEDContabilType1_0 createDocumentoSPEDContabilType() {
		return new DocumentoSPEDContabilType1_0();
	}

	/**
	 * Create a new RequerimentoType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link RequerimentoType1_0 }.
	 */
	public RequerimentoType1_0 createRequerimentoType() {
		return new RequerimentoType1_0();
	}

	/**
	 * Create a new IdArqType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link IdArqType1_0 }.
	 */
	public IdArqType1_0 createIdArqType() {
		return new IdArqType1_0();
	}

	/**
	 * Create a new IdEscrituracaoType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link IdEscrituracaoType1_0 }.
	 */
	public IdEscrituracaoType1_0 createIdEscrituracaoType() {
		return new IdEscrituracaoType1_0();
	}

	/**
	 * Create a new DadosRequerimentoType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link DadosRequerimentoType1_0 }.
	 */
	public DadosRequerimentoType1_0 createDadosRequerimentoType() {
		return new DadosRequerimentoType1_0();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType1_0 }{@code >}.
	 *
	 * @param value
	 *            Java instance value representing the 'docSPEDContabil' element 
	 * @return
	 *            the new instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType1_0 }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", name = "docSPEDContabil")
	public JAXBElement<DocumentoSPEDContabilType1_0> createDocSPEDContabil(DocumentoSPEDContabilType1_0 value) {
		// The null scope makes this a global element declaration rather than one local to another
		// type.
		return new JAXBElement<DocumentoSPEDContabilType1_0>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType1_0.class, null, value);
	}

}
