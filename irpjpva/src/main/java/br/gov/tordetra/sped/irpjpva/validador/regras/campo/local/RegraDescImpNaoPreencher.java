/*
 * Rejects a filled field when the record's TIP_IMP is anything other than 01, 02 or 03. A blank
 * field passes before TIP_IMP is examined. The code test lives in the static isNaoPreencher so
 * that it can be called without an instance.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Descrição Importação: Não Preencher
 * 
 * Quando o campo TIP_IMP for diferente de [01], [02] e [03], este campo
 * deve ser informado em branco
 */

public class RegraDescImpNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {
		
		String valorCampo = campo.getValor();
		String tipImp = registro.getCampo("TIP_IMP").getValor();
		
		// Blank is exactly what the rule requires when filling is forbidden, so it passes whatever
		// TIP_IMP holds.
		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		} 
		else if (isNaoPreencher(tipImp)) {
			return FabricaInconsistencia.getSingleton().getErro( 
				MensagensValidador.MSG_DESC_IMP_NAO_PREENCHER.name(), registro, campo, null);
		} 
		else {
			return new Sucesso();
		} 
	}
	
	/**
	 * Returns true for any TIP_IMP outside "01", "02" and "03". The comparison is exact: "04"
	 * gives true, "02" gives false, and "2" without the leading zero also gives true.
	 */
	public static boolean isNaoPreencher(String tipImp) {
		if (tipImp.equals("01") || tipImp.equals("02") || tipImp.equals("03")) {
			return false;
		} 
		else {	
	
			return true;
		}
	}
}
