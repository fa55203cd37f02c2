/*
 * Converts a CopiaSegurancaTransferObject to XML bytes and back with JAXB.
 * serializarTransferObject marshals the object into memory and returns the bytes as an
 * InputStream. deserializarTransferObject parses such a stream into a new object. Both report
 * failures through FabricaExcecao.getExcecaoCopiaSeguranca.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1;

import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MontadorCopiaSegurancaTransferObject {

	public static InputStream serializarTransferObject(CopiaSegurancaTransferObject transferObjectCopiaSeguranca) {
		try {
			// A new JAXBContext is built on every call. It covers CopiaSegurancaTransferObject and
			// the classes that class references.
			JAXBContext jContext = JAXBContext.newInstance(CopiaSegurancaTransferObject.class);
			Marshaller marshaller = jContext.createMarshaller();
			// Indented output only makes the XML readable; unmarshalling reads it the same way.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			marshaller.marshal(transferObjectCopiaSeguranca, outputStream);
			// The whole XML is held in memory. The returned stream reads from its own copy of the
			// bytes, so closing the output stream afterwards does not affect it.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
			outputStream.close();
			return inputStream;
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao serializar dados da cópia de segurança", e);
		}
	}

	public static CopiaSegurancaTransferObject deserializarTransferObject(InputStream inputStream) {
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(CopiaSegurancaTransferObject.class);
			Unmarshaller umaUnmarshaller = jaxbContext.createUnmarshaller();

			CopiaSegurancaTransferObject transferObject = (CopiaSegurancaTransferObject) umaUnmarshaller
					.unmarshal(inputStream);
			return transferObject;
		} catch (JAXBException e) {
			throw FabricaExcecao.getExcecaoCopiaSeguranca("Erro ao deserializar dados da cópia de segurança", e);
		}
	}
}
