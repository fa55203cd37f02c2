/*
 * Rejects a nonzero base value on a record whose COD_MOD is 65. The checked field's value has its
 * decimal comma turned into a point and is parsed into a BigDecimal, then compared with zero. An
 * empty value or an empty COD_MOD passes straight away.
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

import java.math.BigDecimal;

public class RegraNFCESemRetencao extends ValidadorAbstrato implements IValidadorCampoConteudo{
	String idMsg = MensagensValidador.MSG_NFCE_SEM_RETENCAO.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String vlBcIssRt = campo.getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();
	
		if (Campo.verificaVazio(vlBcIssRt) || Campo.verificaVazio(codMod)){
			return new Sucesso();
		}
		// Turns "12,50" into "12.50" so the BigDecimal constructor accepts it; a value that still
		// isn't a decimal number makes that constructor throw NumberFormatException.
		vlBcIssRt = vlBcIssRt.replace(',', '.');
		BigDecimal bdVlBcIssRt = new BigDecimal(vlBcIssRt);
		
		// compareTo ignores scale, so "0,00" is treated as zero and passes. The "0" is handed to
		// the message factory with the error.
		if(codMod.equals("65") && bdVlBcIssRt.compareTo(BigDecimal.ZERO) != 0){
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "0");
		}
		return new Sucesso();
	}
	

}
