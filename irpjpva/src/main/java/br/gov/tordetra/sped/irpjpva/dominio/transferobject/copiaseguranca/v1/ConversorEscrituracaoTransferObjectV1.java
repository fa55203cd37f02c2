/*
 * Copies an Escrituracao to and from its format-1 backup object field by field, with one static
 * method per direction. Some fields are paired under different names, such as ni with cnpj,
 * hashArquivoEscrituracao with hashArquivo, and hashArquivoRecibo with hashRecibo. The state and
 * the validation descriptor travel as codes and are turned back into enums on import. A field
 * added to either type has to be copied in both methods, or it is lost on a backup round trip.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.copiaseguranca.v1;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;

/** Converte a escrituração de e para o objeto da cópia de segurança (formato 1). */
public abstract class ConversorEscrituracaoTransferObjectV1 {

	public static Escrituracao converterParaEscricuracao(EscrituracaoTransferObjectV1 to) {
		Escrituracao escrituracao = new Escrituracao();
		escrituracao.setCnpj(to.getNi());
		escrituracao.setCodScp(to.get_codigoScp());
		escrituracao.setNomeContribuinte(to.getNomeContribuinte());
		escrituracao.setDataInicial(to.getDataInicial());
		escrituracao.setDataFinal(to.getDataFinal());
		// The stored state code is turned back into the enum through EnumEstadoEscrituracao.get;
		// export writes getCodigo only when a state is set.
		escrituracao.setEstado(EnumEstadoEscrituracao.get(to.getEstado()));
		escrituracao.setRetificadora(to.getRetificadora());
		escrituracao.setSitEspecial(to.get_sitEspecial());
		escrituracao.setNumeroReciboAnterior(to.getNumeroReciboAnterior());
		escrituracao.setHashArquivo(to.getHashArquivoEscrituracao());
		escrituracao.setHashArquivoSemAssinatura(to.getHashArquivoSemAssinatura());
		escrituracao.setHashArquivoDisco(to.getHashArquivoDisco());
		escrituracao.setHashRecibo(to.getHashArquivoRecibo());
		escrituracao.setLocalizacaoArquivo(to.getLocalizacaoArquivo());
		escrituracao.setMetadadosValidacao(to.getMetadadosValidacao());
		escrituracao.setTamanhoSemAssinatura(to.getTamanhoSemAssinatura());
		escrituracao.setEfetuarTodosTransportes(to.getEfetuarTodosTransportes());
		// A backup without a layout gets one derived from the final date: a final date in 2016
		// gives LEIAUTE_003, and any year after 2025 gives LEIAUTE_012. With no final date, or one
		// before 2014, the layout stays null.
		escrituracao.setLeiaute(to.getLeiaute() == null ? EnumLeiauteEscrituracao.get(to.getDataFinal()) : to.getLeiaute());
		// The descriptor and its version are set only when present, so a backup lacking them
		// leaves the new Escrituracao's own values untouched.
		if (to.getIdDescritorValidacao() != null) {
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(to.getIdDescritorValidacao()));
		}
		if (to.getVersaoDescritorValidacao() != null) {
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(to.getVersaoDescritorValidacao());
		}
		return escrituracao;
	}

	public static EscrituracaoTransferObjectV1 converterParaTransferObject(Escrituracao escrituracao) {
		EscrituracaoTransferObjectV1 to = new EscrituracaoTransferObjectV1();
		to.setNi(escrituracao.getCnpj());
		to.set_codigoScp(escrituracao.getCodScp());
		to.setNomeContribuinte(escrituracao.getNomeContribuinte());
		to.setDataInicial(escrituracao.getDataInicial());
		to.setDataFinal(escrituracao.getDataFinal());
		if (escrituracao.getEstado() != null) {
			to.setEstado(escrituracao.getEstado().getCodigo());
		}
		to.setRetificadora(escrituracao.getRetificadora());
		to.set_sitEspecial(escrituracao.getSitEspecial());
		to.setNumeroReciboAnterior(escrituracao.getNumeroReciboAnterior());
		to.setHashArquivoEscrituracao(escrituracao.getHashArquivo());
		to.setHashArquivoSemAssinatura(escrituracao.getHashArquivoSemAssinatura());
		to.setHashArquivoDisco(escrituracao.getHashArquivoDisco());
		to.setHashArquivoRecibo(escrituracao.getHashRecibo());
		to.setLocalizacaoArquivo(escrituracao.getLocalizacaoArquivo());
		to.setMetadadosValidacao(escrituracao.getMetadadosValidacao());
		to.setTamanhoSemAssinatura(escrituracao.getTamanhoSemAssinatura());
		to.setEfetuarTodosTransportes(escrituracao.getEfetuarTodosTransportes());
		// The layout is written as it is, even when null; the import side then derives it from the
		// final date.
		to.setLeiaute(escrituracao.getLeiaute());
		// Only the descriptor's id is stored; import maps it back with
		// EnumXmlDescritorEscrituracao.get.
		to.setIdDescritorValidacao(escrituracao.getEnumXmlDescritorEscrituracao() == null ? null
				: escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor());
		to.setVersaoDescritorValidacao(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		return to;
	}
}
