/*
 * Rejects a filled checked field when any of COD_PART_NFE_RET, SER_NFE_RET or NUM_NFE_RET is also
 * filled, returning MSG_NAO_INFORMAR_SE_CHV for the checked field.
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

/**
 * Valida a informacao do campo
 */
public class RegraNaoInformarSeChv extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// The three other fields are read only when the checked field is filled, since an empty
		// field passes regardless of them.
		if (!Campo.verificaVazio(campo.getValor())) {
			String codPartNfeRet = registro.getCampo("COD_PART_NFE_RET").getValor();
			String serNfeRet = registro.getCampo("SER_NFE_RET").getValor();
			String numNfeRet = registro.getCampo("NUM_NFE_RET").getValor();

			// One filled companion is enough: a filled field with only SER_NFE_RET filled fails.
			// It passes only when all three companions are empty.
			if (!Campo.verificaVazio(codPartNfeRet) || !Campo.verificaVazio(serNfeRet) || !Campo.verificaVazio(numNfeRet)) {
				String idMsg = MensagensValidador.MSG_NAO_INFORMAR_SE_CHV.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}

}
