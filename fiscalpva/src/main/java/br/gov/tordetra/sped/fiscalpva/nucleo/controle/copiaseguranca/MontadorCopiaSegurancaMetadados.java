package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao.EscrituracaoFiscalMetadadosV1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class MontadorCopiaSegurancaMetadados {

	/**
	 * Método que serializa para um XML um objeto do tipo <code>CopiaSegurancaMetadados</code>.
	 * @return Retorna um stream com o XML contendo o objeto <code>CopiaSegurancaMetadados</code>.
	 */
	public static InputStream serializarMetadados(CopiaSegurancaMetadados metadadosCopiaSeguranca) {
		
		// Any failure, including marshalling, is rethrown as an unchecked exception.
		try {
			JAXBContext jContext = JAXBContext.newInstance(CopiaSegurancaMetadados.class);
			Marshaller marshaller = jContext.createMarshaller();
			//Indica que o xml deve ser gerado formatado
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// Serializa o objeto CopiaSegurancaMetadados para uma saída binária
			marshaller.marshal(metadadosCopiaSeguranca, outputStream);
			// The whole XML document is held in memory and exposed as a fresh stream positioned at
			// its start.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
			// Closing a ByteArrayOutputStream has no effect; the bytes were already copied.
			outputStream.close();
			return inputStream;
		} catch (Exception e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao serializar dados da cópia de segurança", e);
		}
	}

	/**
	 * Método que deserializa um stream gerando o objeto <code>CopiaSegurancaMetadados</code>
	 * a partir de um XML.
	 * @return retorna o objeto <code>CopiaSegurancaMetadados</code>; em caso de erro lança
	 * <code>ExcecaoSistemaNaoChecada</code>.
	 */
	public static CopiaSegurancaMetadados deserializarMetadados(InputStream inputStream) {
	
		CopiaSegurancaMetadados metadados = null;
		try {
			// The context is built from EscrituracaoFiscalMetadadosV1, not
			// CopiaSegurancaMetadados; the cast below fails with ClassCastException when the root
			// element is of a different type, and that exception is not wrapped.
			JAXBContext jaxbContext = JAXBContext.newInstance(EscrituracaoFiscalMetadadosV1.class);
			Unmarshaller umaUnmarshaller = jaxbContext.createUnmarshaller();
			// Le o xml a partir de um stream, sem DTD nem entidades externas.
			XMLInputFactory fabricaLeitor = XMLInputFactory.newFactory();
			// Turning off DTD and external entities means a document declaring them will not
			// resolve those references.
			fabricaLeitor.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			fabricaLeitor.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader leitor = fabricaLeitor.createXMLStreamReader(inputStream);
			metadados = (CopiaSegurancaMetadados) umaUnmarshaller.unmarshal(leitor);
		} catch (JAXBException e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao deserializar dados da cópia de segurança", e);
		} catch (XMLStreamException e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao deserializar dados da cópia de segurança", e);
		}
		// The caller's stream is not closed here.
		return metadados;
	}
}
