/*
 * Holds the external table metadata and converts it to and from XML under the root element
 * metadadosEcd. obterXmlString marshals the current instance, and obterObjeto parses a string into
 * a new instance. Each call builds its own JAXBContext, and any failure is rethrown through
 * FabricaExcecao.getExcecaoErroSistema.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementWrapper;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

@XmlRootElement(name="metadadosEcd")
/**
 * Classe representa os metadados da escrituração enviados ao servidor para validação.
 *
 */
public class ValidacaoMetadados {

	/**
	 * Starts as an empty list, so a new instance returns a non-null collection before any setter
	 * runs.
	 */
	private Collection<TabelaExternaMetadados> tabelasExternas = new ArrayList<TabelaExternaMetadados>();

	
	/**
	 * @return the tabelasExternas
	 */
	@XmlElement(name = "tabelaExterna")
	@XmlElementWrapper(name = "tabelasExternas")
	public Collection<TabelaExternaMetadados> getTabelasExternas() {
		// Each entry is written as one tabelaExterna element inside a single tabelasExternas
		// wrapper element.
		return tabelasExternas;
	}

	/**
	 * @param tabelasExternas
	 *            the tabelasExternas to set
	 */
	public void setTabelasExternas(
			Collection<TabelaExternaMetadados> tabelasExternas) {
		this.tabelasExternas = tabelasExternas;
	}


	public String obterXmlString(){
		
		JAXBContext jContext;
		try {
			jContext = JAXBContext.newInstance(ValidacaoMetadados.class);

			Marshaller marshaller = jContext.createMarshaller();

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			marshaller.marshal(this, outputStream);

			// The marshalled bytes are decoded with the platform default charset.
			return new String(outputStream.toByteArray());
		
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		
	}
	
	public static ValidacaoMetadados obterObjeto(String xml) {

		try {

			JAXBContext jaxbContext = JAXBContext
					.newInstance(ValidacaoMetadados.class);

			// The string is encoded with the platform default charset before parsing; a null xml
			// fails here and leaves through the catch as a system error.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(
					xml.getBytes());

			// Leitor sem DTD nem entidades externas
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			// Both properties must be set before createXMLStreamReader, since the reader uses the
			// factory settings in force when it is created.
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader xmlReader = xmlInputFactory.createXMLStreamReader(inputStream);

			Unmarshaller umaUnmarshaller = jaxbContext.createUnmarshaller();

			// A document whose root is not metadadosEcd is rejected by the unmarshaller, and the
			// catch reports that as a system error.
			ValidacaoMetadados metadados = (ValidacaoMetadados) umaUnmarshaller
					.unmarshal(xmlReader);

			return metadados;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
	}
}
