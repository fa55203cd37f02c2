package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Accepts an empty field. Otherwise only the third character of the value is matched against the
 * alternation from getPossibilidadeValores, so a value of "AB2..." passes and "AB9..." fails.
 * Subclasses change only the allowed set and the message.
 */
public class RegraValidaCodMotRespCompl0 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	/**
	 * A non-empty value with fewer than three characters is reported as an inconsistency.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		// Campo vazio é válido
		if (Campo.verificaVazio(campo.getValor()))
			return new Sucesso();
		else if (campo.getValor().length() < 3 || !campo.getValor().substring(2, 3).matches(getPossibilidadeValores()))
			return FabricaInconsistencia.getSingleton().getErro(getMensagemErro(), registro, campo, null);
		
		return new Sucesso();
	}
	
	public String getMensagemErro(){
		return MensagensValidador.MSG_REGRA_VALIDA_COD_MOT_RESP_COMPL_0.name();
	}

	/**
	 * @return string de possibilidade de valores aceitos para o parâmetro
	 * @note importante sobreescrever esse método em caso de herança
	 */
	public String getPossibilidadeValores() {
		// This is a regex alternation matched against one character. Each alternative must
		// therefore be a single character for a match to be possible.
		return "0|1|2|3";
	}
}
