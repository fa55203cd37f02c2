/*
 * Warns on E310 when VL_DEDUCOES_DIFAL exceeds VL_SLD_DEV_ANT_DIFAL. parse turns both
 * comma-decimal strings into BigDecimal fields and sets temVazio on the first empty one, in which
 * case validar returns Sucesso. Otherwise a larger deduction yields an advertencia, not an error,
 * attached to the validated field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraValidaVlDeducoesDifalE310 extends ValidadorAbstrato implements IValidadorCampoConteudo{

	private BigDecimal vlSldDevAntDifal;
	private BigDecimal vlDeducoesDifal;
	private String converte;
	/**
	 * Cleared at the start of each parse, so an empty field in a previous record cannot suppress
	 * this record's check.
	 */
	private boolean temVazio = false;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);

		/*
		 * Se qualquer um dos campos estiver vazio, retorna Sucesso.
		 */
		if (temVazio) {
			return new Sucesso();
		}
		
		// compareTo ignores scale, so "100" and "100,00" are equal and pass, while "150,00"
		// against "100,00" is greater and gets the warning.
		if (vlDeducoesDifal.compareTo(vlSldDevAntDifal) > 0) {

			//O Valor encontrado não corresponde com o esperado (VL_SLD_DEV_ANT_DIFAL X VL_DEDUCOES_DIFAL)
			String idMsg = MensagensValidador.MSG_VALIDA_VL_DEDUCOES_DIFAL_E310.name();
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
		return new Sucesso();
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

	}

	private void parse(Registro registro) {
		
		temVazio = false;
		
		converte = registro.getCampo("VL_SLD_DEV_ANT_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		
		// Example: "25,50" becomes 25.50; a value without a comma is parsed as is.
		if (converte.contains(",")) {
			vlSldDevAntDifal = new BigDecimal(converte.replace(",", "."));
		}
		else
			vlSldDevAntDifal = new BigDecimal(converte);
		
		
		converte = registro.getCampo("VL_DEDUCOES_DIFAL").getValor();
		if (Campo.verificaVazio(converte)) {
			temVazio = true;
			return;
		}
		
		if (converte.contains(",")) {
			vlDeducoesDifal = new BigDecimal(converte.replace(",", "."));
		}
		else
			vlDeducoesDifal = new BigDecimal(converte);
		
	}
	
	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
