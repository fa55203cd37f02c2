/*
 * Requires the field date to be on or after the DT_INI_OP field of the same record. When either
 * DT_INI_OP or the field itself is empty, the check is skipped and Sucesso is returned.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraMaiorDtIniOp extends ValidadorAbstrato implements IValidadorCampoConteudo { 

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// DT_INI_OP comes from the current record, not from the session, so the record must
		// contain that field.
		String dtIniOp = registro.getCampo("DT_INI_OP").getValor();	
		if (Campo.verificaVazio(dtIniOp)) {
			return new Sucesso();
		}
		if (!Campo.verificaVazio(campo.getValor())) {
			// A value equal to DT_INI_OP is accepted. Only a strictly earlier date reaches the
			// error.
			if (UtilData.data1MaiorIgualData2(campo.getValor(), dtIniOp)) {
				return new Sucesso();
			}
			String idMsg = MensagensValidador.MSG_MAIOR_DT_INI_OP.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
		return new Sucesso();
	}

}
