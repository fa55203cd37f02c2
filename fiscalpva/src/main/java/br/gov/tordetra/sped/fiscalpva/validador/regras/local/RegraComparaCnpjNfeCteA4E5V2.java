/*
 * Compares the full 14-character CNPJ of the Registro0000 object in the session with indexes 6 to
 * 19 of the record's access key, only for records with IND_EMIT "0" and a COD_SIT other than "08".
 * CHV_NFE is checked when COD_MOD is "55", and CHV_CTE when it is "57"; any other combination
 * returns an empty list. A mismatch yields one error, with the message chosen by the key field
 * stored in campoCorrespondente.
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

/**
 * Classe responsável pela verificação de inconsistência em sped fiscal
 */
public class RegraComparaCnpjNfeCteA4E5V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		/**Recuperando os dados do registro 0000*/
		final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		final String cnpj0000 = registro0000.getCampo("CNPJ").getValor();

		/** Recuperando a chv*/
		String chv = null;


		final String indEmit = registro.getCampo("IND_EMIT").getValor();
		final String codMod = registro.getCampo("COD_MOD").getValor();
		final String codSit = registro.getCampo("COD_SIT").getValor();

		// A readable CHV_NFE decides the outcome by itself, even when the gating fails. Only a
		// NullPointerException here moves on to CHV_CTE, and if that raises too, chv stays null
		// and the empty check ends the validation.
		try {
			campoCorrespondente = "CHV_NFE";
			chv = registro.getCampo(campoCorrespondente).getValor();

			if(indEmit.equals("0") && (codMod.equals("55")) && (!codSit.equals("08"))){
				//Tudo continua
			}else{
				return inconsistencias;
			}
		} catch (final NullPointerException e) {
			try {
				campoCorrespondente = "CHV_CTE";
				chv = registro.getCampo(campoCorrespondente).getValor();

				if(indEmit.equals("0") && (codMod.equals("57")) && (!codSit.equals("08"))){
					//Tudo continua
				}else{
					return inconsistencias;
				}

			} catch (final NullPointerException e2) {}
		}

		/**Se o ambos forem vazios, terminamos*/
		if (Campo.verificaVazio(chv)) { return inconsistencias; }

		// Example: with CNPJ "12345678000190" in 0000, a key whose characters 6 to 19 are
		// "12345678000190" passes. A key that differs in any of those characters, even only in the
		// last six, is reported.
		final String cnpjRegistroAtual = chv.substring(6, 20);

		/** Comparando o CNPJ da chave*/
		if (cnpj0000.equals(cnpjRegistroAtual)) { return inconsistencias; }

		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		if (campoCorrespondente.equals("CHV_NFE")) {
			idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {};
		return outrosCampos;
	}

}
