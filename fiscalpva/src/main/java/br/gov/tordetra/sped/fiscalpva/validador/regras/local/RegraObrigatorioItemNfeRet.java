/*
 * Field-content rule that makes the checked field mandatory once CHAVE_NFE_RET or COD_PART_NFE_RET
 * is filled. validar returns an error anchored on the checked field, or a Sucesso.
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

public class RegraObrigatorioItemNfeRet extends ValidadorAbstrato implements IValidadorCampoConteudo {
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			String chaveNfeRet = registro.getCampo("CHAVE_NFE_RET").getValor();
			String codPartNfeRet = registro.getCampo("COD_PART_NFE_RET").getValor();
			// One filled related field is enough. Example: an empty field with an empty key and a
			// filled participant gives an error, while all three empty gives Sucesso.
			if (!Campo.verificaVazio(chaveNfeRet) || !Campo.verificaVazio(codPartNfeRet)) {
				String idMsg = MensagensValidador.MSG_OBRIGATORIO_ITEM_NFE_RET.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
