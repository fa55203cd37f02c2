/*
 * Field-content check that requires the validated field whenever COD_RESP_RET is "3". An empty
 * field there yields MSG_OBRIG_COD_DA_RET, and every other case yields Sucesso.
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

public class RegraObrigCodDaRet extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			// COD_RESP_RET is read only when the field is empty. Example: an empty field with
			// COD_RESP_RET "1" passes, and with "3" it fails.
			String codRespRet = registro.getCampo("COD_RESP_RET").getValor();
			if (codRespRet.equals("3")){
				String idMsg = MensagensValidador.MSG_OBRIG_COD_DA_RET.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
