/*
 * Warns when every applicable Y672 value is zero, choosing which values apply from TIP_ESC_PRE and
 * FORMA_TRIB in record 0010. TIP_ESC_PRE "C" checks the validated field's value plus
 * VL_COMPRA_ATIVO, VL_RECEITAS, TOT_ATIVO, VL_FOLHA and VL_ALIQ_RED. TIP_ESC_PRE "L", or
 * FORMA_TRIB 6 or 7, checks those six values plus VL_CAPITAL, VL_ESTOQUES, VL_CAIXA, VL_APLIC_FIN,
 * VL_CTA_REC and VL_CTA_PAG. A blank value is not zero, so any blank value prevents the warning.
 * On failure, validar records the hit through inserirRegistro9100 and returns a warning.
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
 * aplicáveis estão zerados.
 * 
 */
public class RegraY672Preenchido extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		if (valida(valorString, registro)) {
			return new Sucesso();
		} else {
			String idMsg = MensagensValidador.MSG_Y672_PREENCHIDO.name();
			inserirRegistro9100("REGRA_Y672_PREENCHID0", idMsg, campo, registro, null);
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
	}

	/**
	 * Returns false only when every checked value is present and equal to zero. A blank value
	 * becomes null in obterBigDecimal, which makes the chain fall through to true.
	 */
	public boolean valida(String campo, Registro registro) {
		Registro registro0010 = null;
		// Record 0010 must be in the session under "Registro0010", since its fields are read
		// without a null check.
		registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String tipEscPre = registro0010.getCampo("TIP_ESC_PRE").getValor();
		registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

		BigDecimal vlCapital = obterBigDecimal(registro.getCampo("VL_CAPITAL").getValor());
		BigDecimal vlEstoques = obterBigDecimal(registro.getCampo("VL_ESTOQUES").getValor());
		BigDecimal vlCaixa = obterBigDecimal(registro.getCampo("VL_CAIXA").getValor());
		BigDecimal vlAplicFin = obterBigDecimal(registro.getCampo("VL_APLIC_FIN").getValor());
		BigDecimal vlCtaRec = obterBigDecimal(registro.getCampo("VL_CTA_REC").getValor());
		BigDecimal vlCtaPag = obterBigDecimal(registro.getCampo("VL_CTA_PAG").getValor());
		// The validated field's own value fills the vlCompraMerc slot rather than a named field of
		// the record.
		BigDecimal vlCompraMerc = obterBigDecimal(campo);
		BigDecimal vlCompraAtivo = obterBigDecimal(registro.getCampo("VL_COMPRA_ATIVO").getValor());
		BigDecimal vlReceitas = obterBigDecimal(registro.getCampo("VL_RECEITAS").getValor());
		BigDecimal totAtivo = obterBigDecimal(registro.getCampo("TOT_ATIVO").getValor());
		BigDecimal vlFolha = obterBigDecimal(registro.getCampo("VL_FOLHA").getValor());
		BigDecimal vlAliqRed = obterBigDecimal(registro.getCampo("VL_ALIQ_RED").getValor());


		// TIP_ESC_PRE "C": falha somente se todos os valores estiverem zerados
		if (!Campo.verificaVazio(tipEscPre) && tipEscPre.equals("C")) {
			// The "C" branch always returns from this block, so a "C" declaration never reaches
			// the wider check below, even when FORMA_TRIB is 6 or 7.
			if(vlCompraMerc != null && vlCompraMerc.compareTo(BigDecimal.ZERO) == 0){
				if(vlCompraAtivo != null && vlCompraAtivo.compareTo(BigDecimal.ZERO) == 0){
					if(vlReceitas != null && vlReceitas.compareTo(BigDecimal.ZERO) == 0){
						if(totAtivo != null && totAtivo.compareTo(BigDecimal.ZERO) == 0){
							if(vlFolha != null && vlFolha.compareTo(BigDecimal.ZERO) == 0){
								if(vlAliqRed != null && vlAliqRed.compareTo(BigDecimal.ZERO) == 0){
									return false;
								}
							}
						}
					}
				}
			}
			return true;
		}

		// TIP_ESC_PRE "L" ou FORMA_TRIB 6 ou 7: falha somente se todos os valores estiverem zerados
		if ((!Campo.verificaVazio(tipEscPre) && tipEscPre.equals("L"))
				|| (!Campo.verificaVazio(formaTrib) && formaTrib.matches("6|7"))) {
			
			// Example: all twelve values "0" gives false; setting only VL_CAIXA to "10,00", or
			// leaving it blank, gives true.
			if(vlCapital != null && vlCapital.compareTo(BigDecimal.ZERO) == 0) {
				if(vlEstoques != null && vlEstoques.compareTo(BigDecimal.ZERO) == 0) {
					if(vlCaixa != null && vlCaixa.compareTo(BigDecimal.ZERO) == 0) {
						if(vlAplicFin != null && vlAplicFin.compareTo(BigDecimal.ZERO) == 0) {
							if(vlCtaRec != null && vlCtaRec.compareTo(BigDecimal.ZERO) == 0) {
								if(vlCtaPag != null && vlCtaPag.compareTo(BigDecimal.ZERO) == 0) {
									if(vlCompraMerc != null && vlCompraMerc.compareTo(BigDecimal.ZERO) == 0) {
										if(vlCompraAtivo != null && vlCompraAtivo.compareTo(BigDecimal.ZERO) == 0) {
											if(vlReceitas != null && vlReceitas.compareTo(BigDecimal.ZERO) == 0) {
												if(totAtivo != null && totAtivo.compareTo(BigDecimal.ZERO) == 0) {
													if(vlFolha != null && vlFolha.compareTo(BigDecimal.ZERO) == 0) {
														if(vlAliqRed != null && vlAliqRed.compareTo(BigDecimal.ZERO) == 0) {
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
				}
			}
			return true;
		}
				
		// Any other TIP_ESC_PRE combined with a FORMA_TRIB other than 6 or 7, including blank
		// ones, is not checked and passes.
		return true;
	}

	/**
	 * Converts a comma-decimal string to BigDecimal and returns null for blank, so a missing value
	 * never counts as zero.
	 */
	private BigDecimal obterBigDecimal(String valor){

		if(Campo.verificaVazio(valor)){
			return null;
		}

		return new BigDecimal(valor.replace(',', '.'));
		
	}
	
}
