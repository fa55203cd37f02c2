/*
 * Compares the CNPJ of the Registro0000 object in the session with the 14 characters at indexes 6
 * to 19 of the record's access key, taken from CHV_NFE or, failing that, from CHV_CTE. A match or
 * an empty key yields an empty list. A mismatch yields one inconsistency from getInconsistencia,
 * whose kind depends on which key field was used; validarRegistro records that field in
 * campoCorrespondente.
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
public class RegraComparaCnpjNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		/**Recuperando os dados do registro 0000*/
		final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		final String cnpj0000 = registro0000.getCampo("CNPJ").getValor();

		/** Recuperando a chv*/
		String chv = null;
		// If reading CHV_NFE raises NullPointerException, the code falls back to CHV_CTE. If that
		// also raises, chv stays null and the empty check below ends the validation.
		try {
			campoCorrespondente = "CHV_NFE";
			chv = registro.getCampo(campoCorrespondente).getValor();
		} catch (final NullPointerException e) {
			try {
				campoCorrespondente = "CHV_CTE";
				chv = registro.getCampo(campoCorrespondente).getValor();
			} catch (final NullPointerException e2) {
				//Registro sem CHV_NFE e sem CHV_CTE
			}
		}

		/**Se o ambos forem vazios, terminamos*/
		if (Campo.verificaVazio(chv)) { return inconsistencias; }

		final String cnpjRegistroAtual = chv.substring(6, 20);

		/** Comparando o CNPJ da chave*/
		if (cnpj0000.equals(cnpjRegistroAtual)) { return inconsistencias; }

		inconsistencias.add(getInconsistencia(registro));
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		// A mismatch on CHV_NFE is reported as a warning, and one on CHV_CTE as an error.
		if (campoCorrespondente.equals("CHV_NFE")) {
			idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro,
					campo, null);
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		final String[] outrosCampos = {};
		return outrosCampos;
	}

}
