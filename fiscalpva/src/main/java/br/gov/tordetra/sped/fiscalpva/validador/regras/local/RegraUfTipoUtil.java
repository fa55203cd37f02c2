/*
 * Requires the first two characters of TIPO_UTIL to equal the UF field of the Registro0000 object
 * in the session. It follows the same parse-then-compare flow as RegraUfCodAjApuracao and reports
 * under the message id MSG_UF_COD_AJ_APURACAO.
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

public class RegraUfTipoUtil extends ValidadorAbstrato 
							implements IValidadorAoLerRegistro{
	
	private static final String campoCorrespondente = "TIPO_UTIL";
	private String uf0000;
	private String tipoUtil;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// A blank TIPO_UTIL passes.
		if (Campo.verificaVazio(this.tipoUtil)) return inconsistencias; // resultado sucesso.
		// A value of one character fails, and this test keeps substring(0, 2) in range; e.g.
		// "MG01" passes when UF is "MG", and "RJ01" fails.
		if (tipoUtil.length() < 2){
			inconsistencias.add(getInconsistencia(registro));
		} else if (!tipoUtil.substring(0, 2).equals(this.uf0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}		
		return inconsistencias;
	}
	
	private void parse(Registro registro){
		// Registro0000 has to be stored in the session before this rule runs.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		this.tipoUtil = registro.getCampo(campoCorrespondente).getValor();
		this.uf0000 = registro0000.getCampo("UF").getValor();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_UF_COD_AJ_APURACAO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);		
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
