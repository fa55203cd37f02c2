/*
 * Checks that the validated quantity equals the sum of QTD_RESIDUO_DDG, QTD_RESIDUO_WDG and
 * QTD_RESIDUO_CANA from the same record, treating every empty value as zero. Each value is parsed
 * with the decimal places declared in its own field metadata. A mismatch produces an inconsistency
 * carrying the computed sum, formatted with the validated field's decimal places.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraValidaQtdResiduo implements IValidadorCampoConteudo {

	@SuppressWarnings("unused")
	private String qtdResiduoDdgStr;
	@SuppressWarnings("unused")
	private String qtdResiduoWdgStr;
	@SuppressWarnings("unused")
	private String qtdResiduoCanaStr;
	/**
	 * These fields only hold intermediate values of one validar call; each call overwrites them,
	 * so they carry nothing from one call to the next.
	 */
	private BigDecimal valorCalculado;
	private BigDecimal qtdResiduo;
	private BigDecimal qtdResiduoDdg;
	private BigDecimal qtdResiduoWdg;
	private BigDecimal qtdResiduoCana;

	@SuppressWarnings("deprecation")
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor()) == true){
			qtdResiduo = BigDecimal.ZERO;
		}else{
			// The validated field is parsed with its own metadata's decimal places, not those of
			// the three summed fields.
			qtdResiduo = Campo.converte2BigDecimal(campo.getValor(), campo.getMetadadosCampo().getCasasDecimais());
		}
		
		qtdResiduoDdgStr = registro.getCampo("QTD_RESIDUO_DDG").getValor();
		qtdResiduoWdgStr = registro.getCampo("QTD_RESIDUO_WDG").getValor();
		qtdResiduoCanaStr = registro.getCampo("QTD_RESIDUO_CANA").getValor();
		
		if (Campo.verificaVazio(qtdResiduoDdgStr) == true){
			qtdResiduoDdg = BigDecimal.ZERO;
		}else{
			qtdResiduoDdg = Campo.converte2BigDecimal(qtdResiduoDdgStr, registro.getMetadadosRegistro().getMetadadosCampo("QTD_RESIDUO_DDG").getCasasDecimais());
		}
		
		if (Campo.verificaVazio(qtdResiduoWdgStr) == true){
			qtdResiduoWdg = BigDecimal.ZERO;
		}else{
			qtdResiduoWdg = Campo.converte2BigDecimal(qtdResiduoWdgStr, registro.getMetadadosRegistro().getMetadadosCampo("QTD_RESIDUO_WDG").getCasasDecimais());
		}
		
		if (Campo.verificaVazio(qtdResiduoCanaStr) == true){
			qtdResiduoCana = BigDecimal.ZERO;
		}else{
			qtdResiduoCana = Campo.converte2BigDecimal(qtdResiduoCanaStr, registro.getMetadadosRegistro().getMetadadosCampo("QTD_RESIDUO_CANA").getCasasDecimais());
		}
		
		// Example: QTD_RESIDUO_DDG 1,5, QTD_RESIDUO_WDG 2 and an empty QTD_RESIDUO_CANA give 3,5;
		// the validated field passes when it holds 3,5, and 3,50 also passes because compareTo
		// ignores scale.
		valorCalculado = qtdResiduoDdg.add(qtdResiduoWdg).add(qtdResiduoCana);
		
		if (valorCalculado == null || valorCalculado.compareTo(qtdResiduo) == 0)
			return new Sucesso();
		
		// The expected sum is formatted with the validated field's decimal places so the message
		// shows it in that field's own format.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_QTD_RESIDUO.name(), registro, campo, UtilString.formataBigDecimal(valorCalculado, campo.getMetadadosCampo().getCasasDecimais()));
	}

	/**
	 * No parameters are read; the rule needs no configuration.
	 */
	public void parametrizar(Map<String, Object> parametros) {}
}
