/*
 * Flags a record whose DIF_FCONT is filled when OPT_EXT_RTT conflicts with the year taken from
 * DT_INI of Registro0000. The conflicting cases are "N" in 2014 and "S" in 2015. Other years, and
 * a session without Registro0000, pass. parse copies the two values into fields before the check.
 * The session comes from ValidadorAbstrato.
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

public class RegraPreencherOptExtRtt extends ValidadorAbstrato implements IValidadorCampoEstrutura {
	
	/**
	 * DIF_FCONT is both the field whose filling is tested and the field the error points at.
	 */
	private String campoCorrespondente = "DIF_FCONT";
	/**
	 * This field and the two below are overwritten on every validar call, so they hold only the
	 * last record's values.
	 */
	private String valorDifFcont;
	private String optExtRtt;
	private String ano;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		
		if (reg0000 != null) {
			// substring(4) keeps everything after the fourth character. With DT_INI "01012014",
			// ano becomes "2014"; any longer or shorter tail matches neither year and passes.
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
	
	/**
	 * The error is built on DIF_FCONT, not on the field passed to validar.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHER_OPT_EXT_RTT.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	private void parse(Registro registro) {
		valorDifFcont = registro.getCampo(campoCorrespondente).getValor();
		optExtRtt = registro.getCampo("OPT_EXT_RTT").getValor();
	}
}
