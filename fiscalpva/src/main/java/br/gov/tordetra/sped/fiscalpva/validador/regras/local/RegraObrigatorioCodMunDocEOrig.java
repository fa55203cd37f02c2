/*
 * Requires a municipality code for COD_MOD 57, 63 or 67. When COD_MOD is one of these and the
 * field named by getNomeCampo is blank, one error is returned on that field.
 * RegraObrigatorioCodMunDocEDest reuses validarRegistro and only overrides getNomeCampo to check
 * COD_MUN_DEST instead of COD_MUN_ORIG.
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

@Deprecated
public class RegraObrigatorioCodMunDocEOrig extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String codMod = registro.getCampo("COD_MOD").getValor();

		// A blank COD_MOD skips the check, so no error is raised whatever the municipality field
		// holds.
		if (!Campo.verificaVazio(codMod)) {
			String codMun = registro.getCampo(getNomeCampo()).getValor();

			// Testa se codMod = 57, 63 ou 67 e verifica se cod_mun esta vazio
			if (codMod.matches("57|63|67") && Campo.verificaVazio(codMun)) {
				// String.matches needs the whole value to match, so "57" qualifies but "057" does
				// not.
				inconsistencias.add(FabricaInconsistencia
						.getSingleton()
						.getErro(MensagensValidador.MSG_OBRIGATORIO_COD_MUN_DOCE
								.name(),
								registro,
								registro.getCampo(getNomeCampo()),
								null));
			}
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

	public String getNomeCampo() {
		return "COD_MUN_ORIG";
	}
}
