package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * When TIP_ECF in record 0000 is "1", IND_QTE_SCP must be filled and non-zero.
 */
public class RegraScpObrigatorioQtd extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String	campoCorrespondente = "IND_QTE_SCP";
	private String	indQteScp;
	private String	tipEcf0000;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		// Obter registro 0000
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		if(registro0000 == null) {
            return inconsistencias;
        }

		// Pegar TipECF
        this.tipEcf0000 = registro0000.getCampo("TIP_ECF").getValor();
		this.parse(registro);
		
		// Se o campo “TIP_ECF” for vazio, não valida a regra, pois este campo é validado em outro ponto.
		if(Campo.verificaVazio(this.tipEcf0000)) {
			return inconsistencias;
		}
		
		// Validar se o Campo “IND_QTE_SCP” não está preenchido e o campo “TIP_ECF” for igual a 1
		if("1".equals(this.tipEcf0000)) {
			// Se for vazio, acusa erro
			if(Campo.verificaVazio(this.indQteScp)) {
				inconsistencias.add(this.getInconsistencia(registro));
			} else {
				// Se for 0, também acusa erro
				if(Integer.parseInt(this.indQteScp) == 0) {
					inconsistencias.add(this.getInconsistencia(registro));	
				}
			}
		}
		
		return inconsistencias;
	}

	private void parse(Registro registro) {
		this.indQteScp = registro.getCampo(this.campoCorrespondente).getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SCP_OBRIGATORIO_QTD.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * Lets the session be injected directly, instead of being supplied by the validator framework.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

}
