/*
 * Applies the same check as the 55-only variant but accepts either "55" or "65" as COD_MOD when
 * COD_SIT is "04" or "05". An empty COD_SIT or COD_MOD disables the rule for that record. parse
 * reloads the values into instance fields on each call, and any violation yields one error
 * anchored on COD_SIT.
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

public class RegraValidaSituacaoParaNFeA7E2V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String codSit;
	private String codMod;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		parse(registro);
		
		//Se os valores forem nulos ou vazios, não valida 
		if (Campo.verificaVazio(codSit) || Campo.verificaVazio(codMod))
			return inconsistencias;
	
		// Caso o campo “codSit” for igual a (04-NF-e ou NFC-e denegada) ou (05- NF-e ou NFC-e numeração inutilizada), o campo “codMod” deverá ser =55 (NF-e) ou =65 (NFC-e).
		if (codSit.equals("04") || codSit.equals("05")) {
			// Example: COD_SIT "04" with COD_MOD "65" passes, while with "01" it is reported.
			if ( !(codMod.equals("55") || codMod.equals("65")))
				inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}
	
	/**
	 * Reads both fields by name; validarRegistro depends on this running before its checks.
	 */
	private void parse(Registro registro) {
		this.codSit = registro.getCampo("COD_SIT").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_VALIDA_SITUACAO_PARA_NFE_A4E5V1.name();
		// The error is attached to COD_SIT, the field whose value selects the records to check.
		Campo campo = registro.getCampo("COD_SIT");
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
