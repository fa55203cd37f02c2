/*
 * Checks that the state code in the first two characters of CHV_CFE maps, through the
 * UF_CODIGO_SIGLA table, to the same state abbreviation as the UF field of Registro0000 held in
 * the session. validarRegistro sets campoCorrespondente and mensagem before any early return.
 * getInconsistencia reads both of them, so it must run after validarRegistro has set them for the
 * same record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Regra para comparar campo na tabela de UF
 *
 */
public class RegraComparaUfCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	/**
	 * nome campo
	 */
	private String campoCorrespondente;

	/**
	 * Name of the message id, set by validarRegistro and used as the id of the inconsistency.
	 */
	private String mensagem;

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = mensagem;
		Campo campo = registro.getCampo(campoCorrespondente);
		// validarRegistro always sets CHV_CFE, so its mismatches go to getErro; only a CHV_NFE
		// field would yield a warning.
		if(campoCorrespondente.equals("CHV_NFE")){
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro, campo, null);
		}else{
			return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
		}
	}


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Registro0000 must already be stored in the session; its UF is compared
		// case-insensitively further down.
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String uf_0000 = registro0000.getCampo("UF").getValor();

		campoCorrespondente = "CHV_CFE";
		mensagem = MensagensValidador.MSG_COMPARA_UF_CFE.name();
		String chave = registro.getCampo(campoCorrespondente).getValor();

		// A key that is empty is not checked.
		if (Campo.verificaVazio(chave)) {
			return inconsistencias;
		}

		// Example: a key starting "35" looks up the item "35" and compares that item's description
		// with the UF of 0000.
		String codigoIBGE = chave.substring(0, 2);

		UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");
		Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();

		// If the table returns a null key set, the check ends with no inconsistency.
		if(listaUfs == null){
			return inconsistencias;
		}

		IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codigoIBGE);
		// If the code has no item in the table, this default is compared in place of a
		// description.
		String siglaUF = "";
		if(item != null){
			siglaUF = tabelaUfCodigoSigla.getItem(codigoIBGE).getDescricao();
		}

		if (uf_0000.equalsIgnoreCase(siglaUF)) {
			return inconsistencias;
		}
		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;

	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than the empty array the number rules return.
		return null;
	}

}
