/*
 * Warns when ten Y672 values are all zero or blank: VL_CAPITAL, VL_ESTOQUES, VL_CAIXA,
 * VL_APLIC_FIN, VL_CTA_REC, VL_CTA_PAG, the validated field's value, VL_COMPRA_ATIVO, VL_RECEITAS
 * and TOT_ATIVO. Unlike RegraY672Preenchido, no record 0010 values are read and a blank counts as
 * zero. A failure is recorded through inserirRegistro9100 under the same rule key,
 * "REGRA_Y672_PREENCHID0", but with the MSG_Y672_PREENCHIDO_5001_V1 message, and is returned as a
 * warning.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.math.BigDecimal;

/**
 * Regra de preenchimento do registro Y672: adverte quando todos os valores
 * estão zerados ou vazios.
 * 
 */
public class RegraY672Preenchido5001V1 extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		if (valida(valorString, registro)) {
			return new Sucesso();
		} else {
			String idMsg = MensagensValidador.MSG_Y672_PREENCHIDO_5001_V1.name();
			inserirRegistro9100("REGRA_Y672_PREENCHID0", idMsg, campo, registro, null);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
	}

	/**
	 * The first nonzero value ends the chain with true; false requires all ten values to be zero
	 * after conversion.
	 */
	public boolean valida(String campo, Registro registro) {

		// Because obterBigDecimal never returns null, the null checks in the chain always pass, so
		// a record with all ten fields blank draws the warning.
		BigDecimal vlCapital = obterBigDecimal(registro.getCampo("VL_CAPITAL").getValor());
		BigDecimal vlEstoques = obterBigDecimal(registro.getCampo("VL_ESTOQUES").getValor());
		BigDecimal vlCaixa = obterBigDecimal(registro.getCampo("VL_CAIXA").getValor());
		BigDecimal vlAplicFin = obterBigDecimal(registro.getCampo("VL_APLIC_FIN").getValor());
		BigDecimal vlCtaRec = obterBigDecimal(registro.getCampo("VL_CTA_REC").getValor());
		BigDecimal vlCtaPag = obterBigDecimal(registro.getCampo("VL_CTA_PAG").getValor());
		BigDecimal vlCompraMerc = obterBigDecimal(campo);
		BigDecimal vlCompraAtivo = obterBigDecimal(registro.getCampo("VL_COMPRA_ATIVO").getValor());
		BigDecimal vlReceitas = obterBigDecimal(registro.getCampo("VL_RECEITAS").getValor());
		BigDecimal totAtivo = obterBigDecimal(registro.getCampo("TOT_ATIVO").getValor());

		if (vlCapital != null && vlCapital.compareTo(BigDecimal.ZERO) == 0) {
			
			if (vlEstoques != null && vlEstoques.compareTo(BigDecimal.ZERO) == 0) {
				
				if (vlCaixa != null && vlCaixa.compareTo(BigDecimal.ZERO) == 0) {
					
					if (vlAplicFin != null && vlAplicFin.compareTo(BigDecimal.ZERO) == 0) {
						
						if (vlCtaRec != null && vlCtaRec.compareTo(BigDecimal.ZERO) == 0) {
							
							if (vlCtaPag != null && vlCtaPag.compareTo(BigDecimal.ZERO) == 0) {
								
								if (vlCompraMerc != null && vlCompraMerc.compareTo(BigDecimal.ZERO) == 0) {
									
									if (vlCompraAtivo != null && vlCompraAtivo.compareTo(BigDecimal.ZERO) == 0) {
										
										if (vlReceitas != null && vlReceitas.compareTo(BigDecimal.ZERO) == 0) {
											
											if (totAtivo != null && totAtivo.compareTo(BigDecimal.ZERO) == 0) {
												// Example: VL_CAPITAL "0,00" with all others blank
												// gives false and a warning; setting VL_RECEITAS to
												// "0,01" instead gives true.
												return false;
											}										
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Blank maps to BigDecimal.ZERO rather than null, so absent values count as zero; other
	 * strings are parsed after the comma decimal separator is replaced with a dot.
	 */
	private BigDecimal obterBigDecimal(String valor){
		if(Campo.verificaVazio(valor)){
			return BigDecimal.ZERO;
		}

		return new BigDecimal(valor.replace(',', '.'));
		
	}
	
}
