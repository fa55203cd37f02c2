package br.gov.tordetra.sped.irpjpva.validador.regras.local;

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

/**
 * Checks TIP_ESC_PRE against FORMA_TRIB in the same record: it must be filled for codes 3, 4, 5,
 * 7, 8, 9 and 10 and left blank for 1, 2 and 6. Any other code passes.
 */
public class RegraPreencherTipEsc extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {
	
	private String	campoCorrespondente = "TIP_ESC_PRE";
	private String	formaTrib;
	private String	tipEscPre;


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Both values are kept in instance fields, so one instance must not validate two records
		// at the same time.
		this.parse(registro);
		
		// Se o campo “FORMA_TRIB” for vazio, não valida a regra, pois este campo é validado em outro ponto.
		if(Campo.verificaVazio(this.formaTrib)) {
			return inconsistencias;
		}
		
		// Validar se o campo “TIP_ESC_PRE” está em branco ao e o campo “FORMA_TRIB” tenha uma das opções (3 ou 4 ou 5 ou 7 ou 8 ou 9 ou 10).
		if(Campo.verificaVazio(this.tipEscPre) & formaTrib.matches("3|4|5|7|8|9|10")) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		// Validar se o campo “TIP_ESC_PRE” não está em branco ao e o campo “FORMA_TRIB” tenha uma das opções (1 ou 2 ou 6).
		if( ! Campo.verificaVazio(this.tipEscPre) & formaTrib.matches("1|2|6")) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		this.tipEscPre = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHER_TIP_ESC.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Used as a field validator; only the first inconsistency found is returned.
		List<Inconsistencia> inconsistencias = this.validarRegistro(registro);
		if(inconsistencias.size() > 0) {
			return inconsistencias.get(0);
		}
		return new Sucesso();
	}

}
