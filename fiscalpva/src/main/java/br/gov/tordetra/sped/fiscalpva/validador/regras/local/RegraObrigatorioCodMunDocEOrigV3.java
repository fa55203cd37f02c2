/*
 * Applies the V2 municipality-code logic only to records whose IND_OPER is "0". For those records,
 * COD_MOD 57, 63 or 67 with a COD_SIT outside 02 to 05 and a blank field from getNomeCampo gives
 * one error with the V3 message. RegraObrigatorioCodMunDocEDestV3 reuses this for COD_MUN_DEST.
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

public class RegraObrigatorioCodMunDocEOrigV3 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String indOper = registro.getCampo("IND_OPER").getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
		String codSit = registro.getCampo("COD_SIT").getValor();
		String codMun = null;
		
		// The field's ID is read here and later used to look the same field up again when building
		// the error. This lookup runs for every record, before the IND_OPER test.
		String nomeCampoEmQuestao = registro.getCampo(getNomeCampo()).getID();
		

		// Any IND_OPER other than "0", including a blank one, returns the empty list without
		// looking at COD_MOD.
		if(indOper.equals("0")){
			
			if (!Campo.verificaVazio(codMod)) {
				codMun = registro.getCampo(getNomeCampo()).getValor();

				// Testa se codMod = 57, 63 ou 67 e, fora dos COD_SIT 02 a 05, verifica se cod_mun esta vazio
				if (codMod.matches("57|63|67")) {
					if(codSit.matches("02|03|04|05")){
						return inconsistencias;
					}else if(Campo.verificaVazio(codMun)){
						inconsistencias.add(FabricaInconsistencia
								.getSingleton()
								.getErro(MensagensValidador.MSG_OBRIGATORIO_COD_MUN_DOCE_V3
										.name(), 
										registro, 
										registro.getCampo(nomeCampoEmQuestao), 
										null));
					}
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
