/*
 * Compares, for each record read, the CNPJ of the Registro0000 object kept in the session with the
 * 14 characters at indexes 6 to 19 of the record's CHV_CFE key. validarRegistro returns an empty
 * list on a match or an empty key, and one error otherwise, built by getInconsistencia for the
 * field named in campoCorrespondente. The comparison goes through comparaCnpj so that subclasses
 * can change it.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaCnpjCFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Set by validarRegistro and read by getInconsistencia, so getInconsistencia points at the
	 * right field only after validarRegistro has run on the same record.
	 */
	private String campoCorrespondente;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		/**Recuperando os dados do registro 0000*/
		final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		final String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
		
		/** Recuperando a chv*/
		String chv = null;

		campoCorrespondente = "CHV_CFE";

		chv = registro.getCampo(campoCorrespondente).getValor();


		/**Se a chave for vazia, terminamos*/
		if (Campo.verificaVazio(chv)) { return inconsistencias; }

		final String cnpjRegistroAtual = chv.substring(6, 20);

		/** Comparando o CNPJ da chave*/
		if (comparaCnpj(cnpj0000, cnpjRegistroAtual)) { return inconsistencias; }

		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}

	/**
	 * By default all 14 characters must be equal.
	 */
	protected boolean comparaCnpj(String cnpj0000, String cnpjRegistroAtual) {
		return cnpj0000.equals(cnpjRegistroAtual);
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CFE.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {};
		return outrosCampos;
	}

}
