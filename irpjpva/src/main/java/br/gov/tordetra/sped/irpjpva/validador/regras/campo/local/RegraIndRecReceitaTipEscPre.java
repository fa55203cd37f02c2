/*
 * Rejects the pairing of a validated value "2" with TIP_ESC_PRE "L" in the same record, returning
 * MSG_IND_REC_RECEITA_TIP_ESC_PRE. Blank values and every other pairing pass.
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

public class RegraIndRecReceitaTipEscPre extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indRecReceita = campo.getValor();
		
		if (Campo.verificaVazio(indRecReceita)) return new Sucesso();
		
		// TIP_ESC_PRE is compared case-sensitively, so a lowercase "l" does not trigger the error.
		String tipEscPre = registro.getCampo("TIP_ESC_PRE").getValor();
		
		if (indRecReceita.equals("2") &&
				tipEscPre.equals("L")) {
			String idMsg = MensagensValidador.MSG_IND_REC_RECEITA_TIP_ESC_PRE.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
    }
}
