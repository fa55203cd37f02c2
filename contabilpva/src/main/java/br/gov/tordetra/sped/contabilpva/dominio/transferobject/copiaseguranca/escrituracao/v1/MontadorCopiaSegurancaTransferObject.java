/*
 * Turns a CopiaSegurancaTransferObject into formatted XML and back with JAXB, building a fresh
 * JAXBContext bound to that single class on every call. Failures in either direction are rethrown
 * through FabricaExcecao.getExcecaoCopiaSeguranca with the cause attached.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1;

import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MontadorCopiaSegurancaTransferObject {
	
	/**
	 * The whole document is marshalled into memory and handed back as a ByteArrayInputStream over
	 * a copy of those bytes; closing a ByteArrayOutputStream has no effect, so the returned stream
	 * stays readable.
	 */
	public static InputStream serializarTransferObject( CopiaSegurancaTransferObject transferObjectCopiaSeguranca ) {
		try {
			// Criação do contexto JaxB
			JAXBContext jContext = JAXBContext.newInstance(new Class[] { CopiaSegurancaTransferObject.class });
			
			// Cria o marshaller
			Marshaller marshaller = jContext.createMarshaller();
			
			// Gera o XML formatado
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			// Cria o output stream
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			
			// Escreve o objeto XML numa stream
			marshaller.marshal(transferObjectCopiaSeguranca, outputStream);
			
			// Criação do InputStream para o método de retorno
			ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
			
			// Libera recursos
			outputStream.close();
			
			return inputStream;
		} catch ( Exception e ) {
			// Any Exception is caught, runtime ones included, so callers see only the backup-copy
			// exception.
			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao serializar dados da cópia de segurança", e);
		}
	
	}
	
	public static CopiaSegurancaTransferObject deserializarTransferObject(InputStream inputStream) {

		try {
			// Criação do contexto JaxB
			JAXBContext jaxbContext = JAXBContext.newInstance(new Class[] { CopiaSegurancaTransferObject.class });

			// Criação do unmarshaller
			Unmarshaller umaUnmarshaller = jaxbContext.createUnmarshaller();

			// Leitor XML sem DTD nem entidades externas
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			// DTD processing and external entity resolution are both switched off on the StAX
			// reader before parsing, so the reader neither processes a DTD nor resolves external
			// entities from the backup data.
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader xmlStreamReader = xmlInputFactory.createXMLStreamReader(inputStream);

			// Unmarshalling
			CopiaSegurancaTransferObject transferObject = (CopiaSegurancaTransferObject) umaUnmarshaller.unmarshal(xmlStreamReader);
			return transferObject;

		} catch ( JAXBException | XMLStreamException e ) {
			// Only JAXB and StAX errors are wrapped here; other runtime exceptions propagate
			// unchanged.
			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao deserializar dados da cópia de segurança", e);
		}

	}

}
