/*
 * Field-content check that lets the validated field hold a value only when COD_MOD_DOC_REF is "66"
 * and FIN_DOCE is "2". Otherwise a filled field yields MSG_NAO_PREENCHER_CHV_DOCE_REF_C500, and an
 * empty field yields Sucesso.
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

public class RegraNaoPreencherChvDoceRefV2 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	String idMsg = MensagensValidador.MSG_NAO_PREENCHER_CHV_DOCE_REF_C500.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String codMod 			= registro.getCampo("COD_MOD_DOC_REF").getValor();
		String finDoce 			= registro.getCampo("FIN_DOCE").getValor();
		// Only the empty string counts as unfilled. Example: COD_MOD_DOC_REF "55" with a filled
		// field is an error, whatever FIN_DOCE holds.
		if (!campo.getValor().equals("") && (!codMod.equals("66") || !finDoce.equals("2"))) {
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		} 
	    return new Sucesso();
	}

}
