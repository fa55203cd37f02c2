/*
 * Once the validated field has a value, CPF_REP_LEG in the same record must be filled too;
 * otherwise the MSG_QUALIF_REP_LEG_OBRIGATORIO_CPF_REP_LEG error is returned. An empty validated
 * field always passes, whatever CPF_REP_LEG holds.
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

public class RegraQualifRepLegObrigatorioCpfRepLeg implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
	
		String valorCampo = campo.getValor();
		String cpfRepLeg = registro.getCampo("CPF_REP_LEG").getValor(); // Campo 'CPF do Representante Legal'
		
		// Both values are judged by Campo.verificaVazio, so the same test decides what counts as
		// not filled on each side of the rule.
		if (Campo.verificaVazio(valorCampo)) {
			return new Sucesso();
		} else if (Campo.verificaVazio(cpfRepLeg)) {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_QUALIF_REP_LEG_OBRIGATORIO_CPF_REP_LEG.name(), registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

	public void parametrizar(Map<String, Object> parametros) {
	
	}
	
}
