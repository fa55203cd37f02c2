/*
 * Requires the field when the record's IND_CONSOL is "N", reporting
 * MSG_MOTIVO_NAO_CONSOL_PREENCHER if it is empty. RegraMotivoNaoConsolNaoPreencher is the
 * counterpart that forbids the field for "S".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraMotivoNaoConsolPreencher implements IValidadorCampoConteudo{

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = (String) campo.getValor();
		String indConsol = (String) registro.getCampo("IND_CONSOL").getValor();
		
		if(Campo.verificaVazio(valorCampo)){
			// Only the exact value "N" triggers the error, so a null, empty or lowercase
			// IND_CONSOL lets an empty field pass.
			if("N".equals(indConsol)){
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MOTIVO_NAO_CONSOL_PREENCHER.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
}
