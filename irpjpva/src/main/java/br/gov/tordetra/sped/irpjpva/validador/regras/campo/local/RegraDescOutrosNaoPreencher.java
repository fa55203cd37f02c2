/*
 * Rejects a filled field when the record's ATIV_13 is exactly "N". It reports through the generic
 * message id MSG_CAMPO_NAO_PREENCHER, passed as a literal string rather than an enum name.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Regra de não preenchimento condicional.
 * 
 * Descição Outros não pode ser preenchida caso Ativ_13 esteja
 * preenchida com N.
 */
public class RegraDescOutrosNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		// ATIV_13 is read only when the field holds a value, so a blank field passes whatever
		// ATIV_13 contains.
		if (!Campo.verificaVazio(campo.getValor())) {
			String ativ13 = registro.getCampo("ATIV_13").getValor();
			
			// The match is exact and case-sensitive, so "n" or any other value leads to success.
			if (ativ13.equals("N")) {
				String idMsg = "MSG_CAMPO_NAO_PREENCHER";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
