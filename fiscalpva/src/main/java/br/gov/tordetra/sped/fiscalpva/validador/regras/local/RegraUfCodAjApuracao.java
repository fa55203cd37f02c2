/*
 * Requires the first two characters of COD_AJ_APUR to equal the UF field of the Registro0000
 * object held in the session. parse reads both values into instance fields on each call, and
 * validarRegistro returns at most one inconsistency, attached to COD_AJ_APUR.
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

/*
 *  RegraUfCodAjApuracao
 *  
 *  -Os dois primeiros caracteres do código de ajuste da apuração
 *   têm que ser iguais à UF do contribuinte no registro 0000.
 *   
 *   Exemplo:
 *   
 *   campo1 - COD_AJ_APUR
 *   campo2 - SP000003
 *   campo3 - MG000022
 *   
 *   exceção - campo3 pq a sigla é diferente de SP
 *   
 *
 */


public class RegraUfCodAjApuracao extends ValidadorAbstrato 
							implements IValidadorAoLerRegistro{
	
	private static final String campoCorrespondente = "COD_AJ_APUR";
	private String uf0000;
	private String codAjApur;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// A blank code passes without consulting the UF.
		if (Campo.verificaVazio(this.codAjApur)) return inconsistencias; // resultado sucesso.
		// Codes shorter than two characters fail outright, which also keeps substring(0, 2) from
		// throwing.
		if (codAjApur.length() < 2){
			inconsistencias.add(getInconsistencia(registro));
		} else if (!codAjApur.substring(0, 2).equals(this.uf0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}		
		return inconsistencias;
	}
	
	private void parse(Registro registro){
		// The session must already hold Registro0000 when this rule runs; it is fetched again on
		// every call.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		this.codAjApur = registro.getCampo(campoCorrespondente).getValor();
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
		// An empty array, so the message names no field besides COD_AJ_APUR.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
