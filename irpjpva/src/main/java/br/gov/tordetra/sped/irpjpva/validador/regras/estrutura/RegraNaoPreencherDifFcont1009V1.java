/*
 * Flags a filled DIF_FCONT when OPT_EXT_RTT and the year of the opening register's DT_INI forbid
 * it, choosing the message by year. The opening register is read from the session under
 * "Registro0000". validar adapts this record-level check to a field check by returning only the
 * first inconsistency, or success.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraNaoPreencherDifFcont1009V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String nomeCampo = "DIF_FCONT";
		String difFcont = registro.getCampo(nomeCampo).getValor();
		String optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// DT_INI is DDMMYYYY, so the characters from index 4 are the year.
		String ano = registro0000.getCampo("DT_INI").getValor().substring(4);
		if (!Campo.verificaVazio(difFcont)) {
			// Three cases forbid a value: OPT_EXT_RTT N in 2014, S in 2015, or OPT_EXT_RTT empty
			// in any year. E.g. DT_INI 01012015 with OPT_EXT_RTT S and DIF_FCONT filled gives an
			// error.
			if((("N".equals(optExtRtt) && "2014".equals(ano)) || 
					("S".equals(optExtRtt) && "2015".equals(ano)) || ("".equals(optExtRtt))) ) {
				inconsistencias.add(getInconsistencia(registro, nomeCampo, ano));
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, String nomeCampo, String ano) {
		String idMsg = MensagensValidador.MSG_NAO_PREENCHER_DIF_FCONT_2005_V1.name();
		// 2014 uses the 1009 message; every other year, including 2015 and the empty-option case,
		// keeps the 2005 message.
		if("2014".equals(ano))
			idMsg = MensagensValidador.MSG_NAO_PREENCHER_DIF_FCONT_1009_V1.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(nomeCampo), null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = validarRegistro(registro);
		if (inconsistencias.size() > 0)
			return inconsistencias.get(0);
		return new Sucesso();	
	}
}
