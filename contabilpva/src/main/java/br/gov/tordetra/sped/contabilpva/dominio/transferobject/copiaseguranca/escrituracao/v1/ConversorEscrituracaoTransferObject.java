/*
 * Maps an Escrituracao entity to and from the EscrituracaoTransferObject used in the backup copy,
 * field by field, together with each of its EscrituracaoAuxiliar children. Enum-typed entity
 * fields travel as numeric codes: on the way out each enum is reduced to its code or id, and on
 * the way in the matching enum's static get rebuilds it. Both top-level methods hand each
 * auxiliary entry to the two small auxiliary converters, so the four static methods form two
 * mirror pairs. The class is abstract and keeps no state, serving only as a holder of these static
 * functions.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.copiaseguranca.escrituracao.v1;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumLeiauteEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EscrituracaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável por converter uma {@link Escrituracao} de e para {@link EscrituracaoTransferObject}
 *
 */
public abstract class ConversorEscrituracaoTransferObject {

	/**
	 * Builds a new entity from a transfer object. Optional values (descriptor id, descriptor
	 * version, finalidade and the auxiliary list) are copied only when present, so a null in the
	 * transfer object leaves the entity's own default in place instead of passing null into an
	 * enum lookup or setter. The other fields, including the int codes for estado, leiaute and
	 * forma, are copied or looked up unconditionally.
	 */
	public static Escrituracao converterParaEscricuracao(EscrituracaoTransferObject transferObjectEscrituracao) {

		Escrituracao escrituracao = new Escrituracao();
		escrituracao.setCnpj(transferObjectEscrituracao.getCnpj());
		escrituracao.setDataFinal(transferObjectEscrituracao.getDataFinal());
		escrituracao.setDataInicial(transferObjectEscrituracao.getDataInicial());
		escrituracao.setEstado(EnumEstadoEscrituracao.get(transferObjectEscrituracao.getEstado()));
		escrituracao.setHashArquivoSemAssinatura(transferObjectEscrituracao.getHashArquivoEscrituracaoSemAssinatura());
		escrituracao.setHashRecibo(transferObjectEscrituracao.getHashArquivoRecibo());
		// The Integer id is checked before the lookup because it is the key given to the enum's
		// get; when it is null the entity's descriptor stays as the entity's constructor left it.
		if (transferObjectEscrituracao.getIdDescritorValidacao() != null) {
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(transferObjectEscrituracao.getIdDescritorValidacao()));
		}
		if (transferObjectEscrituracao.getVersaoDescritorValidacao() != null) {
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(transferObjectEscrituracao.getVersaoDescritorValidacao());
		}
		escrituracao.setNomeContribuinte(transferObjectEscrituracao.getNomeContribuinte());
		escrituracao.setLocalizacaoArquivo(transferObjectEscrituracao.getLocalizacaoArquivoEscrituracao());
		escrituracao.setMetadadosValidacao(transferObjectEscrituracao.getMetadadosValidacao());
		escrituracao.setTamanhoSemAssinatura(transferObjectEscrituracao.getTamanhoSemAssinatura());
		escrituracao.setHashArquivoDisco(transferObjectEscrituracao.getHashArquivoEscrituracaoDisco());
		escrituracao.setLeiaute(EnumLeiauteEscrituracao.get(transferObjectEscrituracao.getLeiaute()));
		escrituracao.setCodScp(transferObjectEscrituracao.getCodScp());
		escrituracao.setFormaEscrituracao(EnumFormaEscrituracao.get(transferObjectEscrituracao.getForma()));
		escrituracao.setNire(transferObjectEscrituracao.getNire());
		escrituracao.setNumeroLivro(transferObjectEscrituracao.getNumeroLivro());
		escrituracao.setNaturezaLivro(transferObjectEscrituracao.getNaturezaLivro());
		escrituracao.setProtocolo(transferObjectEscrituracao.getProtocolo());
		escrituracao.setLocalizacaoArquivoComplementar(transferObjectEscrituracao.getLocalizacaoArquivoComplementar());
		escrituracao.setHashArquivoComplementar(transferObjectEscrituracao.getHashArquivoComplementar());
		if(transferObjectEscrituracao.getFinalidade() != null){
			escrituracao.setFinalidade(EnumFinalidadeEscrituracao.get(transferObjectEscrituracao.getFinalidade()));
		}
		escrituracao.setHashEscrituracaoSubstituida(transferObjectEscrituracao.getHashEscrituracaoSubstituida());
		escrituracao.setHashRequerimento(transferObjectEscrituracao.getHashRequerimento());
		// A null list leaves the entity's auxiliary list untouched, while an empty list still
		// gives the entity a new empty list.
		if (transferObjectEscrituracao.getEscrituracoesAuxiliares() != null) {
			List<EscrituracaoAuxiliar> listaEscrituracoesAuxiliares = new ArrayList<EscrituracaoAuxiliar>();
			for (EscrituracaoAuxiliarTransferObject escrituracaoAuxiliarTransferObject : transferObjectEscrituracao.getEscrituracoesAuxiliares()) {
				EscrituracaoAuxiliar auxiliartemp = ConversorEscrituracaoTransferObject.converterParaEscrituracaoAuxiliar(escrituracaoAuxiliarTransferObject);
				// Each converted child gets a back-reference to the parent entity being built
				// here, which the auxiliary converter cannot set because it never receives the
				// parent.
				auxiliartemp.setEscrituracao(escrituracao);
				listaEscrituracoesAuxiliares.add(auxiliartemp);
			}
			escrituracao.setEscrituracoesAuxiliares(listaEscrituracoesAuxiliares);
		}		
		escrituracao.setIdentMf(transferObjectEscrituracao.getIdentMf());
		return escrituracao;

	}

	/**
	 * Builds a transfer object from an entity. Estado, leiaute and formaEscrituracao are
	 * dereferenced without a check, so the entity must have all three set or a
	 * NullPointerException escapes; descriptor, its version and finalidade are optional and stay
	 * null in the result when absent.
	 */
	public static EscrituracaoTransferObject converterParaTransferObject(Escrituracao escrituracao) {

		EscrituracaoTransferObject transferObjectEscrituracao = new EscrituracaoTransferObject();

		transferObjectEscrituracao.setCnpj(escrituracao.getCnpj());
		transferObjectEscrituracao.setDataFinal(escrituracao.getDataFinal());
		transferObjectEscrituracao.setDataInicial(escrituracao.getDataInicial());
		transferObjectEscrituracao.setEstado(escrituracao.getEstado().getCodigo());
		transferObjectEscrituracao.setHashArquivoEscrituracaoSemAssinatura(escrituracao.getHashArquivoSemAssinatura());
		transferObjectEscrituracao.setHashArquivoRecibo(escrituracao.getHashRecibo());
		if (escrituracao.getEnumXmlDescritorEscrituracao() != null) {
			transferObjectEscrituracao.setIdDescritorValidacao(escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor());
		}
		if (escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao() != null) {
			transferObjectEscrituracao.setVersaoDescritorValidacao(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
		}
		transferObjectEscrituracao.setNomeContribuinte(escrituracao.getNomeContribuinte());
		transferObjectEscrituracao.setLocalizacaoArquivoEscrituracao(escrituracao.getLocalizacaoArquivo());
		transferObjectEscrituracao.setMetadadosValidacao(escrituracao.getMetadadosValidacao());
		transferObjectEscrituracao.setTamanhoSemAssinatura(escrituracao.getTamanhoSemAssinatura());
		transferObjectEscrituracao.setHashArquivoEscrituracaoDisco(escrituracao.getHashArquivoDisco());
		transferObjectEscrituracao.setLeiaute(escrituracao.getLeiaute().getIdLeiaute());
		transferObjectEscrituracao.setCodScp(escrituracao.getCodScp());
		transferObjectEscrituracao.setForma(escrituracao.getFormaEscrituracao().getId());
		transferObjectEscrituracao.setNire(escrituracao.getNire());
		transferObjectEscrituracao.setNumeroLivro(escrituracao.getNumeroLivro());
		transferObjectEscrituracao.setNaturezaLivro(escrituracao.getNaturezaLivro());
		transferObjectEscrituracao.setProtocolo(escrituracao.getProtocolo());
		transferObjectEscrituracao.setLocalizacaoArquivoComplementar(escrituracao.getLocalizacaoArquivoComplementar());
		transferObjectEscrituracao.setHashArquivoComplementar(escrituracao.getHashArquivoComplementar());
		if(escrituracao.getFinalidade() != null){
			transferObjectEscrituracao.setFinalidade(escrituracao.getFinalidade().getCodigo());
		}
		transferObjectEscrituracao.setHashEscrituracaoSubstituida(escrituracao.getHashEscrituracaoSubstituida());
		transferObjectEscrituracao.setHashRequerimento(escrituracao.getHashRequerimento());
		// Children are appended to the list the transfer object's constructor already created, so
		// no setter call is needed; a null entity list leaves that list empty.
		if (escrituracao.getEscrituracoesAuxiliares() != null) {
			for (EscrituracaoAuxiliar escrituracaoAuxiliar : escrituracao.getEscrituracoesAuxiliares()) {
				transferObjectEscrituracao.getEscrituracoesAuxiliares().add(ConversorEscrituracaoTransferObject.converterParaEscrituracaoAuxiliarTransferObjetct(escrituracaoAuxiliar));
			}
		}
		transferObjectEscrituracao.setIdentMf(escrituracao.getIdentMf());
		return transferObjectEscrituracao;
	}

	/**
	 * Copies the five auxiliary fields into a new transfer object; the entity's parent link is not
	 * carried, since the transfer object has no field for it and its place inside the parent's
	 * list expresses the relation.
	 */
	public static EscrituracaoAuxiliarTransferObject converterParaEscrituracaoAuxiliarTransferObjetct(EscrituracaoAuxiliar escrituracaoAuxiliar) {
		EscrituracaoAuxiliarTransferObject transferObject = new EscrituracaoAuxiliarTransferObject();
		transferObject.setCodHashAux(escrituracaoAuxiliar.getCodHashAux());
		transferObject.setIdI012(escrituracaoAuxiliar.getIdI012());
		transferObject.setIsValido(escrituracaoAuxiliar.getIsValido());
		transferObject.setNatureza(escrituracaoAuxiliar.getNatureza());
		transferObject.setNumero(escrituracaoAuxiliar.getNumero());

		return transferObject;
	}

	/**
	 * Inverse of the method above; it leaves the parent link unset, and converterParaEscricuracao
	 * sets it right after calling this.
	 */
	public static EscrituracaoAuxiliar converterParaEscrituracaoAuxiliar(EscrituracaoAuxiliarTransferObject transferObject) {
		EscrituracaoAuxiliar escrituracaoAuxiliar = new EscrituracaoAuxiliar();
		escrituracaoAuxiliar.setCodHashAux(transferObject.getCodHashAux());
		escrituracaoAuxiliar.setIdI012(transferObject.getIdI012());
		escrituracaoAuxiliar.setIsValido(transferObject.getIsValido());
		escrituracaoAuxiliar.setNatureza(transferObject.getNatureza());
		escrituracaoAuxiliar.setNumero(transferObject.getNumero());
		return escrituracaoAuxiliar;
	}

}
