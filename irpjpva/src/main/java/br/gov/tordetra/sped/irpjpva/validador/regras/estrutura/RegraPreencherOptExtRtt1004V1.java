/*
 * Applies the same DIF_FCONT and OPT_EXT_RTT year check as RegraPreencherOptExtRtt. It differs
 * only in reporting a 2014-specific message. getInconsistencia reads the ano field left by
 * validar, so validar must run first for the message choice to match the record. Without
 * Registro0000 in the session, every record passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraPreencherOptExtRtt1004V1 extends ValidadorAbstrato implements IValidadorCampoEstrutura {
	private String campoCorrespondente = "DIF_FCONT";
	private String valorDifFcont;
	private String optExtRtt;
	/**
	 * Set inside validar and read by getInconsistencia; this shared state ties the two calls
	 * together.
	 */
	private String ano;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		if (reg0000 != null) {
			// With DT_INI "01012015", substring(4) gives "2015", so a filled DIF_FCONT with
			// OPT_EXT_RTT "S" fails.
			ano = reg0000.getCampo("DT_INI").getValor().substring(4); 
			// Caso exista algum valor significantivado em DIF_FCONT
			if (!Campo.verificaVazio(valorDifFcont) && (("2014".equals(ano) && "N".equals(optExtRtt)) || ("2015".equals(ano) && "S".equals(optExtRtt))) ) {
				return getInconsistencia(registro);
			} else {
				return new Sucesso();
			}
		} else {
			return new Sucesso();
		}
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHER_OPT_EXT_RTT.name();
		// A 2014 conflict (OPT_EXT_RTT "N") gets MSG_PREENCHER_OPT_EXT_RTT_2014. A 2015 conflict
		// keeps the general message.
		if ("2014".equals(ano)) {
			idMsg = MensagensValidador.MSG_PREENCHER_OPT_EXT_RTT_2014.name();
		}
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	private void parse(Registro registro) {
		valorDifFcont = registro.getCampo(campoCorrespondente).getValor();
		optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();
	}
}
