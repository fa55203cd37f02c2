package br.gov.tordetra.sped.contabilpva.requerimento2_0;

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
	 * The namespace must match the one in package-info, or the root element will not be
	 * recognised.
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
	 *         Returns a new instance of {@link DocumentoSPEDContabilType2_0 }.
	 */
	public DocumentoSPEDContabilType2_0 createDocumentoSPEDContabilType() {
		return new DocumentoSPEDContabilType2_0();
	}

	/**
	 * Create a new RequerimentoType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link RequerimentoType2_0 }.
	 */
	public RequerimentoType2_0 createRequerimentoType() {
		return new RequerimentoType2_0();
	}

	/**
	 * Create a new IdArqType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link IdArqType2_0 }.
	 */
	public IdArqType2_0 createIdArqType() {
		return new IdArqType2_0();
	}

	/**
	 * Create a new IdEscrituracaoType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link IdEscrituracaoType2_0 }.
	 */
	public IdEscrituracaoType2_0 createIdEscrituracaoType() {
		return new IdEscrituracaoType2_0();
	}

	/**
	 * Create a new DadosRequerimentoType object using the default (no-arg) constructor.
	 *
	 * @return
	 *         Returns a new instance of {@link DadosRequerimentoType2_0 }.
	 */
	public DadosRequerimentoType2_0 createDadosRequerimentoType() {
		return new DadosRequerimentoType2_0();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType2_0 }{@code >}.
	 *
	 * @param value
	 *            Java instance value representing the 'docSPEDContabil' element 
	 * @return
	 *            the new instance of {@link JAXBElement }{@code <}{@link DocumentoSPEDContabilType2_0 }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.sped.fazenda.gov.br/SPEDContabil/Requerimento", name = "docSPEDContabil")
	public JAXBElement<DocumentoSPEDContabilType2_0> createDocSPEDContabil(DocumentoSPEDContabilType2_0 value) {
		// The null scope makes this a global element declaration.
		return new JAXBElement<DocumentoSPEDContabilType2_0>(_DocSPEDContabil_QNAME, DocumentoSPEDContabilType2_0.class, null, value);
	}

}
