/*
 * Checks records whose COD_SIT is "04" or "05" and reports one inconsistency on COD_SIT unless
 * COD_MOD is "55" and IND_EMIT is "0". validarRegistro first copies the three field values into
 * instance fields through parse. It skips the check when any of them is empty, and builds the
 * error through getInconsistencia.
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

public class RegraValidaSituacaoParaNFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	private String codSit;
	private String codMod;
	private String indEmit;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// parse must run first because the checks below read only the instance fields, which it
		// overwrites on each call.
		parse(registro);
		
		//Se os valores forem nulos ou vazios, não valida 
		if (Campo.verificaVazio(codSit) || Campo.verificaVazio(codMod) || Campo.verificaVazio(indEmit))
			return inconsistencias;
		
		//não existe NF-e de entrada campo02 == 55 e campo10 == 0
		if (codSit.equals("04") || codSit.equals("05") ) {
			// Example: COD_SIT "04" with COD_MOD "55" and IND_EMIT "1" fails the pair test and is
			// reported. Comparisons are exact strings, so "4" would not enter this branch.
			if ( !(codMod.equals("55") && indEmit.equals("0")))
				inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		this.codSit = registro.getCampo("COD_SIT").getValor();
		this.codMod = registro.getCampo("COD_MOD").getValor();
		this.indEmit = registro.getCampo("IND_EMIT").getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_VALIDA_SITUACAO_PARA_NFE.name();
		Campo campo = registro.getCampo("COD_SIT");
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {"COD_MOD", "IND_EMIT"}; 
		return outrosCampos;
	}

}
