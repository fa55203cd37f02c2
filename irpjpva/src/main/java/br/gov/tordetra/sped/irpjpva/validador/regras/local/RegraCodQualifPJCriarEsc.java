/*
 * Routes the COD_QUALIF_PJ check to one of two rule objects, chosen by the descriptor id stored in
 * the session under ID_DESCRITOR_CORRENTE. validarRegistro parses FORMA_TRIB and COD_QUALIF_PJ
 * only to decide whether to run at all. It then fetches both rules from fabricaObjetos and returns
 * the chosen rule's list unchanged, and validar reduces that list to one Resultado.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCodQualifPJCriarEsc extends ValidadorAbstrato implements IValidadorAoLerRegistro,
		IValidadorCampoEstrutura {

	private String formaTrib;
	private String codQualifPj;
	private String campoCorrespondente = "COD_QUALIF_PJ";

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// If the session has no descriptor id, the list stays empty and no check runs.
		Integer idDescritorCorrente = (Integer) sessao.getObjetoNaSessao("ID_DESCRITOR_CORRENTE");

		if (!Campo.verificaVazio(this.formaTrib) && !Campo.verificaVazio(this.codQualifPj) &&
				idDescritorCorrente != null) {
			// The casts require REGRA_COD_QUALIF_PJ and REGRA_COD_QUALIF_PJ_3001V1 to map to these
			// classes; otherwise a ClassCastException is thrown.
			RegraCodQualifPJ regraCodQualifPJ = (RegraCodQualifPJ) fabricaObjetos
					.getInstanciaPorId("REGRA_COD_QUALIF_PJ");
			RegraCodQualifPJ3001V1 regraCodQualifPJ3001V1 = (RegraCodQualifPJ3001V1) fabricaObjetos
					.getInstanciaPorId("REGRA_COD_QUALIF_PJ_3001V1");
			// Example: an id of 3001 or above uses RegraCodQualifPJ3001V1, and an id of 3000 uses
			// RegraCodQualifPJ.
			inconsistencias = (idDescritorCorrente) >= 3001 ? regraCodQualifPJ3001V1.validarRegistro(registro)
					: regraCodQualifPJ.validarRegistro(registro);
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		this.codQualifPj = registro.getCampo(this.campoCorrespondente).getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
