/*
 * Field-content rule that fails only when both the checked field and QTD_COR_POS are empty; if
 * either is filled, it returns a Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraObrigatorioInformarQtd extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	public Resultado validar(Campo campo, Registro registro) {
		if(Campo.verificaVazio(campo.getValor())){
			// QTD_COR_POS is read only when the checked field is empty, since a filled field
			// already passes. The error is anchored on the checked field, not on QTD_COR_POS.
			String qtdCorPos = registro.getCampo("QTD_COR_POS").getValor();
			if(Campo.verificaVazio(qtdCorPos)){
				String idMsg = MensagensValidador.MSG_OBRIGATORIO_INFORMAR_QTD.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
