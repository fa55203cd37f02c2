/*
 * Moves fiscal escrituração metadata between the EscrituracaoFiscal entity, the flat
 * EscrituracaoFiscalMetadadosV1 bean and its XML form. Writing goes through
 * converterParaEscrituracaoFiscalMetadados and then serializarMetadados, which yields an in-memory
 * XML stream. Reading goes through deserializarMetadados and then converterParaEscricuracaoFiscal.
 * All four methods are static and keep no state, and the serialization methods rethrow the JAXB
 * and XML errors they catch as ExcecaoSistemaNaoChecada.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.controle.copiaseguranca.escrituracao;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumAtoCotepe;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumFinalidade;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumPerfil;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistemaNaoChecada;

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

public class MontadorEscrituracaoFiscalMetadadosV1 {
	
	/**
	 * Builds a fresh JAXBContext on every call and marshals the bean into a byte buffer. It
	 * returns a new stream over a copy of those bytes, so the result stays readable after the
	 * buffer is gone. Any exception, including the marshaller rejecting a null argument, is
	 * wrapped in ExcecaoSistemaNaoChecada.
	 */
	public static InputStream serializarMetadados(EscrituracaoFiscalMetadadosV1 metadadosEscrituracao) {
		try {
		JAXBContext jContext = JAXBContext.newInstance(EscrituracaoFiscalMetadadosV1.class);

		Marshaller marshaller = jContext.createMarshaller();
		// Indented output only changes whitespace; the attributes read back the same.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		marshaller.marshal(metadadosEscrituracao, outputStream);
		
		ByteArrayInputStream inputStream = new ByteArrayInputStream( outputStream.toByteArray() );
		outputStream.close();
		
		return inputStream;
		} catch (Exception e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao serializar dados da escrituração fiscal", e);
		}
	}
	

	/**
	 * Reads one escrituracaofiscal element without closing the stream or the reader, so the caller
	 * keeps ownership of inputStream. Only JAXBException and XMLStreamException are wrapped. Other
	 * runtime errors, such as a ClassCastException if the unmarshalled root is not this bean, pass
	 * through unchanged.
	 */
	public static EscrituracaoFiscalMetadadosV1 deserializarMetadados(InputStream inputStream) {
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(EscrituracaoFiscalMetadadosV1.class);

			Unmarshaller umaUnmarshaller  = jaxbContext.createUnmarshaller();

			// Leitor sem DTD nem entidades externas
			XMLInputFactory fabricaLeitor = XMLInputFactory.newInstance();
			// Both properties are set before createXMLStreamReader, because the factory's settings
			// are applied when the reader is created.
			fabricaLeitor.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			fabricaLeitor.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader leitor = fabricaLeitor.createXMLStreamReader(inputStream);

			EscrituracaoFiscalMetadadosV1 metadados = (EscrituracaoFiscalMetadadosV1) umaUnmarshaller.unmarshal(leitor);
			
			return metadados;
		} catch (JAXBException e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao deserializar dados da escrituração fiscal", e);
		} catch (XMLStreamException e) {
			throw new ExcecaoSistemaNaoChecada("Erro ao deserializar dados da escrituração fiscal", e);
		}
	}


	/**
	 * Copies each bean field into a new entity, turning numeric codes back into enums through the
	 * enums' get methods. A document that lacked, say, the perfil attribute arrives here with
	 * perfil 0, and EnumPerfil.get(0) decides what the entity receives.
	 */
	public static EscrituracaoFiscal converterParaEscricuracaoFiscal(EscrituracaoFiscalMetadadosV1 metadadosEscrituracao) {
		EscrituracaoFiscal escrituracao = new EscrituracaoFiscal();
		
		escrituracao.setAtoCotepe(EnumAtoCotepe.get(metadadosEscrituracao.getAtoCotepe()));
		escrituracao.setCodigoMunicipio(metadadosEscrituracao.getCodigoMunicipio());
		escrituracao.setCpfCnpj(metadadosEscrituracao.getNi());
		escrituracao.setDataFinal(metadadosEscrituracao.getDataFinal());
		escrituracao.setDataInicial(metadadosEscrituracao.getDataInicial());
		escrituracao.setEstado(EnumEstadoEscrituracao.get(metadadosEscrituracao.getEstado()));
		escrituracao.setFinalidade(EnumFinalidade.get(metadadosEscrituracao.getFinalidade()));
		escrituracao.setHashArquivo(metadadosEscrituracao.getHashArquivoEscrituracao());
		escrituracao.setHashRecibo(metadadosEscrituracao.getHashArquivoRecibo());
		// The descriptor id and version are copied only when present. An absent attribute
		// therefore leaves the entity's own values untouched instead of passing null into
		// EnumXmlDescritorEscrituracao.get or the setter.
		if(metadadosEscrituracao.getIdDescritorValidacao() != null) {
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(metadadosEscrituracao.getIdDescritorValidacao()));
		}
		if(metadadosEscrituracao.getVersaoDescritorValidacao() != null) {
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(metadadosEscrituracao.getVersaoDescritorValidacao());
		}
		escrituracao.setIe(metadadosEscrituracao.getIe());
		escrituracao.setNomeContribuinte(metadadosEscrituracao.getNomeContribuinte());
		escrituracao.setPerfil(EnumPerfil.get(metadadosEscrituracao.getPerfil()));
		escrituracao.setUf(metadadosEscrituracao.getUf());
		escrituracao.setLocalizacaoArquivo(metadadosEscrituracao.getLocalizacaoArquivo());
		escrituracao.setMetadadosValidacao(metadadosEscrituracao.getMetadadosValidacao());
		// tamanhoSemAssinatura is a Long and is passed through as it is, null included.
		escrituracao.setTamanhoSemAssinatura(metadadosEscrituracao.getTamanhoSemAssinatura());
		escrituracao.setHashArquivoDisco(metadadosEscrituracao.getHashArquivoDisco());
		
		return escrituracao;
	}


	/**
	 * Requires non-null getAtoCotepe, getEstado, getFinalidade and getPerfil on the entity, since
	 * each is dereferenced to read its numeric code and a null one throws NullPointerException.
	 * The descriptor enum and version are optional; when absent they stay null in the bean, so no
	 * attribute is written for them.
	 */
	public static EscrituracaoFiscalMetadadosV1 converterParaEscrituracaoFiscalMetadados(EscrituracaoFiscal escrituracao) {
		EscrituracaoFiscalMetadadosV1 metadadosEscrituracao = new EscrituracaoFiscalMetadadosV1();
		
		metadadosEscrituracao.setAtoCotepe(escrituracao.getAtoCotepe().getIdAtoCotepe());
		metadadosEscrituracao.setCodigoMunicipio(escrituracao.getCodigoMunicipio());
		metadadosEscrituracao.setNi(escrituracao.getCpfCnpj());
		metadadosEscrituracao.setDataFinal(escrituracao.getDataFinal());
		metadadosEscrituracao.setDataInicial(escrituracao.getDataInicial());
		metadadosEscrituracao.setEstado(escrituracao.getEstado().getCodigo());
		metadadosEscrituracao.setFinalidade(escrituracao.getFinalidade().getCodigo());
		metadadosEscrituracao.setHashArquivoEscrituracao(escrituracao.getHashArquivo());
		metadadosEscrituracao.setHashArquivoRecibo(escrituracao.getHashRecibo());
		if(escrituracao.getEnumXmlDescritorEscrituracao() != null) {
			metadadosEscrituracao.setIdDescritorValidacao(escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor());
		}
		if(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao() != null) {
			metadadosEscrituracao.setVersaoDescritorValidacao(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		}
		metadadosEscrituracao.setIe(escrituracao.getIe());
		metadadosEscrituracao.setNomeContribuinte(escrituracao.getNomeContribuinte());
		metadadosEscrituracao.setPerfil(escrituracao.getPerfil().getCodigo());
		metadadosEscrituracao.setUf(escrituracao.getUf());
		metadadosEscrituracao.setLocalizacaoArquivo(escrituracao.getLocalizacaoArquivo());
		metadadosEscrituracao.setMetadadosValidacao(escrituracao.getMetadadosValidacao());
		metadadosEscrituracao.setHashArquivoDisco(escrituracao.getHashArquivoDisco());
		metadadosEscrituracao.setTamanhoSemAssinatura(escrituracao.getTamanhoSemAssinatura());
		
		return metadadosEscrituracao;
	}
}
