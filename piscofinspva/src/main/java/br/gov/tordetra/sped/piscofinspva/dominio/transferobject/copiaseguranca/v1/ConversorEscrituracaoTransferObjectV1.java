/*
 * Copies an Escrituracao field by field into the backup transfer object and back, with enums held
 * as integer codes in the object. converterParaEscricuracao fills a new entity and
 * converterParaTransferObject does the reverse. Each direction checks the enum values for null, so
 * a missing code stays null on both sides. The directions differ for the layout, which is derived
 * from the final date when its id is absent, and for the two descriptor values, which are copied
 * into the entity only when present.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.transferobject.copiaseguranca.v1;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.constantes.EnumTipoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.descritor.EnumXmlDescritorEscrituracao;

/** Converte a escrituração de e para o objeto da cópia de segurança (formato 1). */
public abstract class ConversorEscrituracaoTransferObjectV1 {

	/**
	 * A new entity is built on every call. A null argument throws NullPointerException at the
	 * first getter.
	 */
	public static Escrituracao converterParaEscricuracao(EscrituracaoTransferObjectV1 to) {
		Escrituracao escrituracao = new Escrituracao();
		escrituracao.setCnpj(to.getCnpj());
		escrituracao.setCod_scp(to.getCodScp());
		escrituracao.setNomeContribuinte(to.getNomeContribuinte());
		escrituracao.setDataInicial(to.getDataInicial());
		escrituracao.setDataFinal(to.getDataFinal());
		// A null code stays null and never reaches the lookup.
		escrituracao.setEstado(to.getEstado() == null ? null : EnumEstadoEscrituracao.get(to.getEstado()));
		escrituracao.setTipoEscrituracao(to.getTipoEscrituracao() == null ? null : EnumTipoEscrituracao.get(to.getTipoEscrituracao()));
		escrituracao.setNaturezaEscrituracao(to.getNaturezaEscrituracao());
		escrituracao.setNumeroReciboAnterior(to.getNumeroReciboAnterior());
		escrituracao.setHashArquivo(to.getHashArquivo());
		escrituracao.setHashArquivoDisco(to.getHashArquivoDisco());
		escrituracao.setHashRecibo(to.getHashRecibo());
		escrituracao.setLocalizacaoArquivo(to.getLocalizacaoArquivo());
		escrituracao.setMetadadosValidacao(to.getMetadadosValidacao());
		escrituracao.setTamanhoSemAssinatura(to.getTamanhoSemAssinatura());
		escrituracao.setVersaoPge(to.getVersaoPge());
		// A backup with no layout id gets the layout that EnumLeiauteEscrituracao.get picks for
		// dataFinal. If an id is given but matches no constant, the layout is left null.
		escrituracao.setLeiaute(to.getLeiaute() == null ? EnumLeiauteEscrituracao.get(to.getDataFinal()) : leiaute(to.getLeiaute()));
		// Set only when present. Otherwise the entity keeps whatever new Escrituracao() gave it.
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
		to.setCnpj(escrituracao.getCnpj());
		to.setCodScp(escrituracao.getCod_scp());
		to.setNomeContribuinte(escrituracao.getNomeContribuinte());
		to.setDataInicial(escrituracao.getDataInicial());
		to.setDataFinal(escrituracao.getDataFinal());
		// Each enum is written as its getCodigo value, which is the form converterParaEscricuracao
		// passes to the get lookups.
		to.setEstado(escrituracao.getEstado() == null ? null : escrituracao.getEstado().getCodigo());
		to.setTipoEscrituracao(escrituracao.getTipoEscrituracao() == null ? null : escrituracao.getTipoEscrituracao().getCodigo());
		to.setNaturezaEscrituracao(escrituracao.getNaturezaEscrituracao());
		to.setNumeroReciboAnterior(escrituracao.getNumeroReciboAnterior());
		to.setHashArquivo(escrituracao.getHashArquivo());
		to.setHashArquivoDisco(escrituracao.getHashArquivoDisco());
		to.setHashRecibo(escrituracao.getHashRecibo());
		to.setLocalizacaoArquivo(escrituracao.getLocalizacaoArquivo());
		to.setMetadadosValidacao(escrituracao.getMetadadosValidacao());
		to.setTamanhoSemAssinatura(escrituracao.getTamanhoSemAssinatura());
		to.setVersaoPge(escrituracao.getVersaoPge());
		// A null layout is stored as null. On reading, that null falls back to the date-based
		// choice, so the layout comes back derived rather than null.
		to.setLeiaute(escrituracao.getLeiaute() == null ? null : escrituracao.getLeiaute().getIdLeiaute());
		// Written as null when there is no descriptor. The reverse method then skips it and does
		// not call the lookup.
		to.setIdDescritorValidacao(escrituracao.getEnumXmlDescritorEscrituracao() == null ? null
				: escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor());
		to.setVersaoDescritorValidacao(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		return to;
	}

	/**
	 * A linear scan over every constant, comparing getIdLeiaute with equals. It is only called
	 * with a non-null id.
	 */
	private static EnumLeiauteEscrituracao leiaute(Integer idLeiaute) {
		for (EnumLeiauteEscrituracao leiaute : EnumLeiauteEscrituracao.values()) {
			if (leiaute.getIdLeiaute().equals(idLeiaute)) {
				return leiaute;
			}
		}
		// No constant has this id, so the entity's layout ends up null.
		return null;
	}
}
