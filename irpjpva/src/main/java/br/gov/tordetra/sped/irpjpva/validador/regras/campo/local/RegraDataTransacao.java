/*
 * Checks the validated field's date against the record's DAT_TRANS and returns an error when the
 * field's date falls before it. The comparison itself is delegated to UtilData.data1MenorData2,
 * and the message id comes from the MensagensValidador enum.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * 
 * <p>
 * Data de Embarque: Não pode ser menor que a Data da Transação (DAT_TRANS)
 * <p>
 */

public class RegraDataTransacao extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {
		String datEmb = campo.getValor();
		String datTrans = registro.getCampo("DAT_TRANS").getValor();

		// With either date blank there is nothing to compare, so the rule passes.
		if ((Campo.verificaVazio(datTrans) || Campo.verificaVazio(datEmb))) {
			return new Sucesso();
		}
		// Only a field date that data1MenorData2 reports as earlier than DAT_TRANS fails. Any
		// other outcome, including equal dates if the helper is strict, reaches the success
		// branch.
		if (UtilData.data1MenorData2(datEmb,datTrans)){

    		String idMsg = MensagensValidador.MSG_DATA_TRANSACAO.name();

            return FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

}
