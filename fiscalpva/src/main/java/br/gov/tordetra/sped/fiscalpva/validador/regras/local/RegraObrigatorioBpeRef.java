/*
 * Record-read check that requires CHV_CTE_REF when COD_MOD is "63" and TP_CT_E is "3". When
 * CHV_CTE_REF is then empty, it adds one MSG_OBRIGATORIO_BPE_REF error tied to CHV_CTE_REF.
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

public class RegraObrigatorioBpeRef extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

	
		String codMod = registro.getCampo("COD_MOD").getValor();
		String tpCte = registro.getCampo("TP_CT_E").getValor();

		// If either COD_MOD or TP_CT_E is empty, the record passes without CHV_CTE_REF being read.
		if (Campo.verificaVazio(codMod) || Campo.verificaVazio(tpCte)) {
			return inconsistencias;
		}

		String chvCteRef = registro.getCampo("CHV_CTE_REF").getValor();
		/**
		 * Para COD_MOD 63 e TP_CT_E 3, o CHV_CTE_REF deve ser preenchido.
		 */
		if (codMod.equals("63") && tpCte.equals("3") && Campo.verificaVazio(chvCteRef)) {

			// Example: COD_MOD "63", TP_CT_E "3" and an empty CHV_CTE_REF fail; COD_MOD "63" with
			// TP_CT_E "1" passes.
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_BPE_REF.name(), registro, registro.getCampo("CHV_CTE_REF"), null));

		}
		
		return inconsistencias; 
	}

	public String[] getOutrosCamposMsg() {
		// An empty array, so the message names no extra field.
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}

}
