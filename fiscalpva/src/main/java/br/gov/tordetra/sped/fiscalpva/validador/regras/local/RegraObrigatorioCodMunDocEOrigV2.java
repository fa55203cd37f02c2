/*
 * Same municipality-code rule as RegraObrigatorioCodMunDocEOrig, with one exemption: for COD_MOD
 * 57, 63 or 67, a COD_SIT of 02, 03, 04 or 05 returns no error even if the field from getNomeCampo
 * is blank. RegraObrigatorioCodMunDocEDestV2 inherits this logic and checks COD_MUN_DEST instead.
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

public class RegraObrigatorioCodMunDocEOrigV2 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String codMod = registro.getCampo("COD_MOD").getValor();
		// COD_SIT is read up front for every record, even when COD_MOD is blank and the value goes
		// unused.
		String codSit = registro.getCampo("COD_SIT").getValor();
		String codMun = null;
		
		if (!Campo.verificaVazio(codMod)) {
			codMun = registro.getCampo(getNomeCampo()).getValor();

			// Testa se codMod = 57, 63 ou 67 e, fora dos COD_SIT 02 a 05, verifica se cod_mun esta vazio
			if (codMod.matches("57|63|67")) {
				// Example: COD_MOD 57 with COD_SIT 02 returns the empty list at once. COD_MOD 57
				// with COD_SIT 00 and a blank field yields one error.
				if(codSit.matches("02|03|04|05")){
					return inconsistencias;
				}else if(Campo.verificaVazio(codMun)){
					inconsistencias.add(FabricaInconsistencia
							.getSingleton()
							.getErro(MensagensValidador.MSG_OBRIGATORIO_COD_MUN_DOCE
									.name(), registro, registro.getCampo(getNomeCampo()), null));
				}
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
